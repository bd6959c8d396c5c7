/*
 * Places two touching bubbles side by side, with their centres on one horizontal line, for the
 * first two positive shares. setPercentages stores the shares and calls updateBubbles, which picks
 * the kinds, colours and drawables and creates both bubbles. onMeasure turns the two clamped
 * values into chart-unit circles, scales and centres them in the padded spec size, and measures
 * each bubble at its diameter. onLayout then places each bubble on its circle. Until
 * setPercentages has run, onMeasure keeps the sizes from super.onMeasure and leaves the bubbles
 * unmeasured.
 */
package com.dradatro.android.sleep.view.ghostbubbles;

import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;

import com.dradatro.android.sleepbetter.lite.R;

/**
 * Bubble chart layout with two bubbles.
 * Each of the two bubbles represents one of the kinds of dreams with a
 * positive share, in the order good, neutral, bad: the first one found goes
 * left, the next one goes right.
 * The size of each one follows its percentage, clamped to a minimum and maximum.
 * Each bubble uses the ghost icon and color of its kind of dream.
 */
public class TwoGhostBubblesViewGroup extends BubbleGroupView {

    private Circle leftCircle;
    private Circle rightCircle;
    /**
     * Kept alongside the two named circles so the pixel conversion in onMeasure can loop over
     * both.
     */
    private Circle[] circles;

    GhostBubbleView leftBubble;
    GhostBubbleView rightBubble;

    public TwoGhostBubblesViewGroup(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public TwoGhostBubblesViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TwoGhostBubblesViewGroup(Context context) {
        super(context);
    }

    @Override
    public void setPercentages(float good, float neutral, float bad) {
        super.setPercentages(good, neutral, bad);
        updateBubbles();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Both bubbles come from updateBubbles; without them the sizes set by super.onMeasure
        // stand.
        if (leftBubble != null && rightBubble != null) {
            // These values were already clamped to 0.15..0.9 by updateBubbles and serve as
            // diameters in chart units.
            float leftDiameter = leftBubble.getPercentage();
            float rightDiameter = rightBubble.getPercentage();

            // Centring both circles on half the larger diameter puts the larger one against the
            // top edge and the smaller one vertically centred beside it.
            float centerHeight = Math.max(leftDiameter, rightDiameter) / 2f;

            Circle specificCircle = new Circle(leftDiameter / 2, centerHeight, leftDiameter / 2);
            Circle secondSpecificCircle = new Circle(rightDiameter / 2 + leftDiameter, centerHeight, rightDiameter / 2);
            specificCircle.intersect(secondSpecificCircle);

            leftCircle = new Circle(leftDiameter / 2, centerHeight, leftDiameter / 2);
            // The right centre lies one left diameter plus one right radius from the origin, so
            // the circles touch at x = leftDiameter.
            rightCircle = new Circle(rightDiameter / 2 + leftDiameter, centerHeight, rightDiameter / 2);
            circles = new Circle[] { leftCircle, rightCircle };

            float chartWidth = leftDiameter + rightDiameter;
            // Both terms add centerHeight, so this equals the larger diameter.
            float chartHeight = Math.max(leftCircle.radius + centerHeight, rightCircle.radius + centerHeight);

            float paddingWidth = getPaddingLeft() + getPaddingRight();
            float paddingHeight = getPaddingTop() + getPaddingBottom();

            float width = MeasureSpec.getSize(widthMeasureSpec);
            float height = MeasureSpec.getSize(heightMeasureSpec);

            // Example: diameters 0.6 and 0.3 make a 0.9 x 0.6 chart, and 300x300 with no padding
            // gives a scale of min(333.3, 500) = 333.3.
            float scale = Math.min(
                    (width - paddingWidth) / chartWidth,
                    (height - paddingHeight) / chartHeight
                    );

            // In the example dx = 150 - 150 = 0 and dy = 150 - 100 = 50.
            float dx = (width - paddingWidth) / 2 - (chartWidth * scale) / 2;
            float dy = (height - paddingHeight) / 2 - (chartHeight * scale) / 2;

            // leftCircle.x equals its radius and the larger circle's y equals its radius, so with
            // a positive scale these max() calls keep dx and dy; in the example they stay 0 and
            // 50.
            dx = Math.max(dx - leftCircle.x * scale + leftCircle.radius * scale, dx - rightCircle.x * scale + rightCircle.radius * scale);
            dy = Math.max(dy - leftCircle.y * scale + leftCircle.radius * scale, dy - rightCircle.y * scale + rightCircle.radius * scale);

            for (Circle circle : circles) {
                // The example ends with the left circle at (100, 150) with radius 100 and the
                // right one at (250, 150) with radius 50, reaching the right edge at 300.
                circle.x = circle.x * scale + dx + getPaddingLeft();
                circle.y = circle.y * scale + dy + getPaddingTop();
                circle.radius *= scale;
            }

            // The radius is truncated before doubling, so each bubble is measured at an even pixel
            // size.
            int size = MeasureSpec.makeMeasureSpec((int) leftCircle.radius * 2, MeasureSpec.EXACTLY);
            leftBubble.measure(size, size);

            size = MeasureSpec.makeMeasureSpec((int) rightCircle.radius * 2, MeasureSpec.EXACTLY);
            rightBubble.measure(size, size);

            setMeasuredDimension((int) width, (int) height);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // onMeasure must already have built both circles.
        layoutBubble(leftBubble, leftCircle);
        layoutBubble(rightBubble, rightCircle);
    }

    public void animateBubbles() {
        // Rising values, 100 then 200, left before right.
        animateBubble(leftBubble, 100);
        animateBubble(rightBubble, 200);
    }

    public void resetBubbles() {
        // Both bubbles stay null until setPercentages has run.
        if (leftBubble != null && rightBubble != null) {
            leftBubble.reset();
            rightBubble.reset();
        }
    }

    private void updateBubbles() {
        float rightPercentage = 0;
        float leftPercentage = 0;
        int rightColor = 0;
        int leftColor = 0;
        int rightDrawable = 0;
        int leftDrawable = 0;

        float good = getGoodPercent();
        float neutral = getNeutralPercent();
        float bad = getBadPercent();

        // The first positive share in good, neutral, bad order goes left, and its local copy is
        // zeroed so the second scan finds the next positive one; e.g. good 0, neutral 0.7, bad 0.3
        // puts neutral left and bad right.
        if (good > 0) {
            leftPercentage = getGoodPercent();
            leftColor = R.color.dream_good;
            leftDrawable = R.drawable.ic_ghost_good;
            good = 0;
        } else if (neutral > 0) {
            leftPercentage = getNeutralPercent();
            leftColor = R.color.dream_neutral;
            leftDrawable = R.drawable.ic_ghost_neutral;
            neutral = 0;
        } else if (bad > 0) {
            leftPercentage = getBadPercent();
            leftColor = R.color.dream_bad;
            leftDrawable = R.drawable.ic_ghost_bad;
            bad = 0;
        }

        if (good > 0) {
            rightPercentage = getGoodPercent();
            rightColor = R.color.dream_good;
            rightDrawable = R.drawable.ic_ghost_good;
        } else if (neutral > 0) {
            rightPercentage = getNeutralPercent();
            rightColor = R.color.dream_neutral;
            rightDrawable = R.drawable.ic_ghost_neutral;
        } else if (bad > 0) {
            rightPercentage = getBadPercent();
            rightColor = R.color.dream_bad;
            rightDrawable = R.drawable.ic_ghost_bad;
        }

        // Each diameter is kept between 0.15 and 0.9 chart units; if fewer than two shares are
        // positive, the unfilled side keeps colour and drawable ids of 0 and a value raised to
        // 0.15.
        leftPercentage = Math.min(Math.max(leftPercentage, .15f), .9f);
        rightPercentage = Math.min(Math.max(rightPercentage, .15f), .9f);

        leftBubble = createBubble(0, leftColor, leftDrawable, leftPercentage);
        rightBubble = createBubble(1, rightColor, rightDrawable, rightPercentage);
    }

    /**
     * Both getters pass a bubble that stays null until setPercentages has run.
     */
    public PointF getLeftChildCentralPoint() {
        return getCentralPoint(leftBubble);
    }

    public PointF getRightChildCentralPoint() {
        return getCentralPoint(rightBubble);
    }
}
