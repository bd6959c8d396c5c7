/*
 * Single-bubble layout. setDreamsPercent configures child 0 with the color, icon and value of the
 * first positive category, and onLayout places it in the largest centred square of the content
 * area.
 */
package app.core;

import android.content.Context;
import android.util.AttributeSet;

import com.dradatro.android.sleepbetter.lite.R;

public class OneBubbleView extends BubbleLayout {

    BubbleView bubble;

    public OneBubbleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initRandom();
    }

    public OneBubbleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initRandom();
    }

    public OneBubbleView(Context context) {
        super(context);
        initRandom();
    }

    @Override
    public void setDreamsPercent(float good, float neutral, float bad) {
        super.setDreamsPercent(good, neutral, bad);

        // If no value is positive, the ids stay 0 and are still passed to configureBubble;
        // GhostBubblesView2 only calls this when exactly one value is positive.
        int colorResourceId = 0;
        int imageResourceId = 0;
        float percentValue = 0.0f;

        // Checked in the order good, neutral, bad; when several values are positive, the first
        // wins.
        if (getGoodPercent() > 0.0f) {
            colorResourceId = R.color.dream_good;
            imageResourceId = R.drawable.ic_ghost_good;
            percentValue = getGoodPercent();
        } else if (getNeutralPercent() > 0.0f) {
            colorResourceId = R.color.dream_neutral;
            imageResourceId = R.drawable.ic_ghost_neutral;
            percentValue = getNeutralPercent();
        } else if (getBadPercent() > 0.0f) {
            colorResourceId = R.color.dream_bad;
            imageResourceId = R.drawable.ic_ghost_bad;
            percentValue = getBadPercent();
        }

        bubble = configureBubble(0, colorResourceId, imageResourceId, percentValue);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        int renderSize = Math.min(getContentWidth(), getContentHeight());
        // Example: content 300 by 200 with padding 16 gives renderSize 200, left (300 - 200) / 2 +
        // 16 = 66, and top 16.
        int bubbleLeft = (getContentWidth() - renderSize) / 2 + getPaddingLeft();
        int bubbleTop = (getContentHeight() - renderSize) / 2 + getPaddingTop();
        // bubble is assigned in setDreamsPercent, so that must run before layout.
        layoutBubbleBounds(bubble, bubbleLeft, bubbleTop, bubbleLeft + renderSize, bubbleTop + renderSize);
    }

    public void startAnimation() {
        // Starts after 100 ms.
        startBubbleAnimation(bubble, 100);
    }

    public void reset() {
        if (bubble != null) {
            bubble.reset();
        }
    }
}
