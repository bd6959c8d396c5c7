/*
 * Horizontal LinearLayoutManager for RecyclerView that measures each child at exactly the screen
 * width, read once at construction. Both measure overrides ignore the child's requested width and
 * use childWidth. The height still follows the child's layout params.
 */
package com.dradatro.android.ui.components.slidingcards;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.View.MeasureSpec;

import app.core.DeviceUtil;

public class WeightedHorizontalLinearLayoutManager extends LinearLayoutManager {

    private int screenWidth;
    private int childWidth;

    public WeightedHorizontalLinearLayoutManager(Context context) {
        super(context);
        loadScreenWidth(context);
    }

    public WeightedHorizontalLinearLayoutManager(Context context, boolean reverseLayout) {
        // Only this constructor fixes the orientation to horizontal; the one-argument form keeps
        // LinearLayoutManager's default vertical orientation.
        super(context, LinearLayoutManager.HORIZONTAL, reverseLayout);
        loadScreenWidth(context);
    }


    public WeightedHorizontalLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        loadScreenWidth(context);
    }

    @Override
    public void measureChild(View child, int widthUsed, int heightUsed) {
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
        RecyclerView.LayoutParams newLp = new RecyclerView.LayoutParams(childWidth,lp.height);
        // A fixed height becomes an AT_MOST limit rather than an exact size. Negative values
        // (MATCH_PARENT, WRAP_CONTENT) fall back to the standard spec built from the parent height
        // minus padding and used space.
        child.measure(MeasureSpec.makeMeasureSpec(childWidth, MeasureSpec.EXACTLY),
                newLp.height >= 0 ? MeasureSpec.makeMeasureSpec(newLp.height, MeasureSpec.AT_MOST)
                        : getChildMeasureSpec(getHeight(), getHeightMode(), getPaddingTop() + getPaddingBottom() + heightUsed, newLp.height, canScrollVertically()));
    }

    @Override
    public void measureChildWithMargins(View child, int widthUsed, int heightUsed) {
        // The super call measures with margins first, and the measure below replaces that result.
        // Only the vertical margins are counted, in the height spec.
        super.measureChildWithMargins(child, widthUsed, heightUsed);
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
        RecyclerView.LayoutParams newLp = new RecyclerView.LayoutParams(childWidth,lp.height);
        child.measure(MeasureSpec.makeMeasureSpec(childWidth, MeasureSpec.EXACTLY),
                newLp.height >= 0 ? MeasureSpec.makeMeasureSpec(newLp.height, MeasureSpec.AT_MOST)
                        : getChildMeasureSpec(getHeight(), getHeightMode(), getPaddingTop() + getPaddingBottom() + lp.topMargin + lp.bottomMargin + heightUsed, newLp.height, canScrollVertically()));
    }

    private void loadScreenWidth(Context context){
        screenWidth = DeviceUtil.getScreenWidth(context);
        // childWidth is the full screen width, with nothing subtracted for padding or margins.
        childWidth = screenWidth;
    }
}
