/*
 * A full-screen overlay that shows a centered, white, spinning progress indicator and hides itself
 * when its host's event registry delivers a ResourceStoreAdapter event. All constructors chain
 * into the three-argument one, which builds the spinner. Attaching to a host shows the overlay and
 * registers the listener that later hides it.
 */
package app.core;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

public class LoadingIndicatorView extends OverlayLayout {
    private final ProgressBar progressBar;
    /**
     * Created once per view, so every host this view attaches to registers the same listener
     * instance.
     */
    private final BaseModelBinding<ResourceStoreAdapter> eventListener = new BaseModelBinding<ResourceStoreAdapter>() {
        @Override
        public void onEvent(ResourceStoreAdapter event) {
            setVisibility(GONE);
        }

        @Override
        public Class<ResourceStoreAdapter> getEventType() {
            return ResourceStoreAdapter.class;
        }
    };

    public LoadingIndicatorView(Context context) {
        this(context, null);
    }

    public LoadingIndicatorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadingIndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // 40dp converted to pixels, e.g. 120px at a display density of 3, used as both width and
        // height.
        int progressBarSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, getResources().getDisplayMetrics());
        progressBar = new ProgressBar(getContext());
        progressBar.setIndeterminate(true);
        // SRC_IN keeps the drawable's alpha and replaces its color, so the spinner keeps its shape
        // but turns white.
        progressBar.getIndeterminateDrawable().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(progressBarSize, progressBarSize);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        addView(progressBar, layoutParams);
    }


    @Override
    protected void onAttachedToHost(ActionHost host) {
        // Reset on every attach, so a view hidden by an earlier event shows again for the new
        // host.
        setVisibility(VISIBLE);
        // hide again once the awaited event arrives
        host.getEventRegistry().register(eventListener);
    }

}
