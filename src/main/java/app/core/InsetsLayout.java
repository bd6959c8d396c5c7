/*
 * A LinearLayout that hands window-inset handling, drawing and attach/detach to one InsetsHelper
 * built in every constructor. An optional InsetsCallback is told about each inset change before
 * the helper handles it.
 */
package app.core;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * LinearLayout that uses an {@link InsetsHelper} in order to interact with the window insets.
 */
public class InsetsLayout extends LinearLayout {

    private InsetsHelper insetsHelper;
    private InsetsCallback insetsCallback;

    public InsetsLayout(Context context) {
        super(context);
        init(context, null, 0);
    }

    public InsetsLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public InsetsLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }

    /**
     * All three constructors route here, so insetsHelper is non-null before any of the overrides
     * below can run.
     */
    private void init(Context context, AttributeSet attrs, int defStyle) {
        this.insetsHelper = new InsetsHelper(context, attrs, defStyle, this);
    }

    @Override
    protected boolean fitSystemWindows(Rect insets) {
        // The callback sees the raw insets before the helper acts on them. The listener is
        // optional.
        if (insetsCallback != null) {
            insetsCallback.onInsetsChanged(insets);
        }
        // The helper's result becomes the return value, so it decides whether the insets count as
        // consumed.
        return insetsHelper.fitSystemWindows(insets);
    }

    @Override
    public void draw(Canvas canvas) {
        // The helper draws after super.draw, so its output lands on top of the layout and its
        // children.
        super.draw(canvas);
        insetsHelper.draw(canvas);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        insetsHelper.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        insetsHelper.onDetachedFromWindow();
    }

    /**
     * Only one callback is kept, and passing null removes it.
     */
    public void setOnInsetsCallback(InsetsCallback listener) {
        insetsCallback = listener;
    }

    public interface InsetsCallback {
        public void onInsetsChanged(Rect insets);
    }
}
