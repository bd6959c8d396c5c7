/*
 * Draws nothing and takes a fixed height equal to the status bar height, as read from DeviceUtil
 * once in the constructor. onMeasure forces that height exactly and leaves the width to the
 * parent's measure spec.
 */
package app.core;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

/**
 * A view whose height is fixed to the status bar height.
 */
public class FixedHeightView extends View {

    /**
     * Status bar height in pixels, read once at construction, so a later change is not picked up.
     */
    private final int height;

    public FixedHeightView(Context context) {
        this(context, null);
    }

    public FixedHeightView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FixedHeightView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        height = DeviceUtil.getStatusBarHeight(context);
        // On Lollipop and later, with a positive height, the view is made visible. Otherwise it
        // keeps the visibility it was inflated with.
        if (height > 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setVisibility(VISIBLE);
        }
    }

    /**
     * Replaces whatever height spec the parent passes with an EXACTLY spec of the stored height. A
     * zero height therefore measures to zero.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec,
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

}
