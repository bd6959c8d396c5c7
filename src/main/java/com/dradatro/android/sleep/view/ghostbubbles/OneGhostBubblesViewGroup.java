/*
 * setPercentages creates the bubble through createBubble, so the field is null until then.
 * onLayout gives the bubble the largest square that fits inside the padding, centred on the axis
 * with free space. animateBubbles and resetBubbles both act on that one bubble.
 */
package com.dradatro.android.sleep.view.ghostbubbles;

import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;

import com.dradatro.android.sleepbetter.lite.R;

/**
 * Bubble chart layout with a single bubble.
 * The bubble takes the color, icon and percentage of the first kind of dream
 * (good, neutral, bad) that has a positive share.
 */
public class OneGhostBubblesViewGroup extends BubbleGroupView {
    GhostBubbleView bubble;

    public OneGhostBubblesViewGroup(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public OneGhostBubblesViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public OneGhostBubblesViewGroup(Context context) {
        super(context);
        init();
    }

    @Override
    public void setPercentages(float good, float neutral, float bad) {
        super.setPercentages(good, neutral, bad);

        // If no share is positive these stay 0, and the bubble is still created with colour and
        // drawable ids of 0 and a value of 0.
        int circleColor = 0;
        int goodDrawableResId = 0;
        float percentage = 0;
        if (getGoodPercent() > 0){
            circleColor = R.color.dream_good;
            goodDrawableResId = R.drawable.ic_ghost_good;
            percentage = getGoodPercent();
        }else if (getNeutralPercent() > 0){
            circleColor = R.color.dream_neutral;
            goodDrawableResId = R.drawable.ic_ghost_neutral;
            percentage = getNeutralPercent();
        }else if (getBadPercent() > 0){
            circleColor = R.color.dream_bad;
            goodDrawableResId = R.drawable.ic_ghost_bad;
            percentage = getBadPercent();
        }

        bubble = createBubble(0,
                circleColor,
                goodDrawableResId,
                percentage);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        int width = getWidthWithoutPadding();
        int height = getHeigthWithoutPadding();

        int min = Math.min(width, height);

        // Example: 300x200 of content with no padding gives min 200, left 50 and top 0, a 200px
        // square centred horizontally.
        int left = getPaddingLeft() + ((width - min) / 2);
        int top  = getPaddingTop() + ((height - min) / 2);
        int right = left + min;
        int bottom = top + min;
        layoutBubble(bubble,left,top,right,bottom);
    }

    public void animateBubbles() {
        // setPercentages must have run first, because bubble is null until then.
        animateBubble(bubble,100);
    }

    public void resetBubbles() {
        // bubble stays null until setPercentages runs, which this check covers.
        if (bubble != null) {
            bubble.reset();
        }
    }

    public PointF getChildCentralPoint() {
        return getCentralPoint(bubble);
    }
}
