/*
 * Fallback banner that shows a bundled image and opens the upgrade screen when tapped. canShow
 * returns false and the priority is 1. SleepAdManager appends one of these to the "*" list of its
 * ad map. The enter, exit and dismiss hooks do nothing.
 */
package app.core;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.dradatro.android.sleepbetter.lite.R;

public class SleepAdBanner extends AdBannerBase {

    public SleepAdBanner() {
        super("SleepAdId");
    }

    @Override
    public int getPriority() {
        return 1;
    }

    @Override
    public boolean canShow() {
        return false;
    }

    @Override
    protected void renderInto(ViewGroup viewGroup) {
        final ImageView imageView = new ImageView(viewGroup.getContext());
        imageView.setImageResource(R.drawable.sleep_better_fallback_ad);
        imageView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        imageView.setScaleType(ImageView.ScaleType.CENTER);
        viewGroup.addView(imageView);
        imageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                AnalyticsTracker.getInstance().trackGoPro(v.getContext(), "fallback_banner");
                v.getContext().startActivity(UpgradeActivity.createIntent(v.getContext(), 6, "fallback_banner"));

            }
        });

        // Visibility and onAdLoaded are deferred to a later pass of the view's message queue, so
        // they run after renderInto has returned and the image is in place.
        viewGroup.post(new Runnable() {
            @Override
            public void run() {
                imageView.setVisibility(View.VISIBLE);
                onAdLoaded();
            }
        });
    }

    @Override
    public void onExit() {

    }

    @Override
    public void onEnter() {

    }

    @Override
    public void onDismiss() {

    }
}
