/*
 * ViewPager whose height is set from outside through setAnimatedHeight rather than by its
 * children; its adapter must be a StatePagerAdapter, which reports the current page's measured
 * height.
 */
package app.core;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

public class AnimatedHeightViewPager extends ViewPager {
    private int animatedHeight;

    public AnimatedHeightViewPager(Context context) {
        super(context);
        animatedHeight = 0;
    }

    public AnimatedHeightViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        animatedHeight = 0;
    }

    // content height is provided by adapter
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // measure every child with an unspecified height
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        }

        StatePagerAdapter adapter = (StatePagerAdapter)getAdapter();

        // A page whose view is not measured yet reports 0, so a minimum height of 200 then gives
        // 200.
        int height = Math.max(adapter.getFragmentHeight(getCurrentItem()), getMinimumHeight());

        // The adapter height seeds animatedHeight only while it is 0; after that setAnimatedHeight
        // decides, and setting 0 makes the next measure seed it again.
        if (animatedHeight == 0) {
            animatedHeight = height;
        }

        setMeasuredDimension(getMeasuredWidth(), animatedHeight);
    }

    public void setAnimatedHeight(int height) {
        animatedHeight = height;
        requestLayout();
    }
}
