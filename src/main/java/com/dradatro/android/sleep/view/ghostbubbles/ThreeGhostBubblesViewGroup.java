/*
 * Builds its three bubbles in onMeasure from the stored shares and arranges them as a cluster.
 * Good sits on the left, neutral touches it on the right, and bad sits below, touching both. The
 * geometry is worked out in unitless chart coordinates, scaled to fit the padded spec size,
 * centred, and turned into pixel Circle centres and radii. Each bubble is measured at its circle's
 * diameter. onLayout hands the circles to setCircles and places each bubble on its circle, so
 * layout relies on an earlier measure pass.
 */
package com.dradatro.android.sleep.view.ghostbubbles;

import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;

import com.dradatro.android.sleepbetter.lite.R;

import java.util.List;

/**
 * Bubble chart layout with three bubbles.
 * Each of the three bubbles represents:
 * Good dreams
 * Neutral dreams
 * Bad dreams
 * The size of each one follows its percentage, clamped to a minimum and maximum.
 * Each bubble uses the ghost icon and color of its kind of dream.
 */
public class ThreeGhostBubblesViewGroup extends BubbleGroupView {
    private Circle goodCircle;
    private Circle neutralCircle;
    private Circle badCircle;

    private GhostBubbleView goodBubble;
    private GhostBubbleView neutralBubble;
    private GhostBubbleView badBubble;

    public ThreeGhostBubblesViewGroup(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ThreeGhostBubblesViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ThreeGhostBubblesViewGroup(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // create the bubbles
        goodBubble = createBubble(0,R.color.dream_good, R.drawable.ic_ghost_good, getGoodPercent());
        neutralBubble = createBubble(1,R.color.dream_neutral, R.drawable.ic_ghost_neutral, getNeutralPercent());
        badBubble = createBubble(2,R.color.dream_bad, R.drawable.ic_ghost_bad, getBadPercent());

        // calculate circles
        float goodDiameter = Math.min(Math.max(goodBubble.getPercentage(), .225f), 1.35f);
        float neutralDiameter = Math.min(Math.max(neutralBubble.getPercentage(), .225f), 1.35f);
        float badDiameter = Math.min(Math.max(badBubble.getPercentage(), .225f), 1.35f);
        // Both top circles are centred on this line, so the larger one touches the top edge.
        float centerHeight = Math.max(goodDiameter, neutralDiameter) / 2f;
        // These construction circles are centred on good and neutral, with their radii extended by
        // the bad radius, so any point on both is a centre where a bad circle touches both; their
        // radii sum exceeds the centre distance by the bad diameter, so they always overlap.
        Circle specificCircle = new Circle(goodDiameter / 2, centerHeight, (goodDiameter / 2) + (badDiameter / 2));
        Circle secondSpecificCircle = new Circle(neutralDiameter / 2 + goodDiameter, centerHeight, (neutralDiameter / 2) + (badDiameter / 2));
        List<PointF> intersects = specificCircle.intersect(secondSpecificCircle);
        goodCircle = new Circle(goodDiameter / 2, centerHeight, goodDiameter / 2);
        neutralCircle = new Circle(neutralDiameter / 2 + goodDiameter, centerHeight, neutralDiameter / 2);
        // Both intersections share one x because the two centres lie on one horizontal line, and
        // the larger y, lower on screen, is chosen; e.g. with all diameters 0.5 the centres are
        // (0.25, 0.25) and (0.75, 0.25) and bad lands at about (0.5, 0.683).
        badCircle = new Circle(intersects.get(0).x, Math.max(intersects.get(0).y, intersects.get(1).y), badDiameter / 2);

        // calculate bubble chart size
        Circle[] circles = { goodCircle, neutralCircle, badCircle };

        float chartLeft = Math.min(0, badCircle.x - badCircle.radius);
        float chartWidth = Math.max(goodDiameter + neutralDiameter, badCircle.x + badCircle.radius) - chartLeft;
        // In that example the width is 1.0 and the height is max(0.5, 0.933) = 0.933.
        float chartHeight = Math.max(Math.max(goodCircle.radius, neutralCircle.radius) + centerHeight, badCircle.y + badCircle.radius);

        float paddingWidth = getPaddingLeft() + getPaddingRight();
        float paddingHeight = getPaddingTop() + getPaddingBottom();

        float width = MeasureSpec.getSize(widthMeasureSpec);
        float height = MeasureSpec.getSize(heightMeasureSpec);

        // The tighter axis sets the scale so the whole cluster fits; e.g. 300x300 with no padding
        // and the 1.0 x 0.933 chart gives min(300, 321.5) = 300.
        float scale = Math.min(
                (width - paddingWidth) / chartWidth,
                (height - paddingHeight) / chartHeight
        );

        float dx = (width - paddingWidth) / 2 - (chartWidth * scale) / 2 - chartLeft * scale;
        float dy = (height - paddingHeight) / 2 - (chartHeight * scale) / 2;

        // goodCircle.x equals its radius and one top circle has a y equal to its radius, so with a
        // positive scale these max() calls return dx and dy unchanged.
        dx = Math.max(dx - goodCircle.x * scale + goodCircle.radius * scale, dx - neutralCircle.x * scale + neutralCircle.radius * scale);
        dy = Math.max(dy - goodCircle.y * scale + goodCircle.radius * scale, dy - neutralCircle.y * scale + neutralCircle.radius * scale);

        for (Circle circle : circles) {
            // Chart units become pixels inside the padding; in the example dx is 0 and dy is 10,
            // so good lands at (75, 85) with radius 75.
            circle.x = circle.x * scale + dx + getPaddingLeft();
            circle.y = circle.y * scale + dy + getPaddingTop();
            circle.radius *= scale;
        }

        // The cast applies to the radius before doubling, so a radius of 40.7 gives an exact 80px
        // size.
        int size = MeasureSpec.makeMeasureSpec((int) goodCircle.radius * 2, MeasureSpec.EXACTLY);
        goodBubble.measure(size, size);

        size = MeasureSpec.makeMeasureSpec((int) neutralCircle.radius * 2, MeasureSpec.EXACTLY);
        neutralBubble.measure(size, size);

        size = MeasureSpec.makeMeasureSpec((int) badCircle.radius * 2, MeasureSpec.EXACTLY);
        badBubble.measure(size, size);

        // The spec sizes are taken as given, whatever the measure mode.
        setMeasuredDimension((int) width, (int) height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        setCircles(new Circle[] { goodCircle, neutralCircle, badCircle });
        layoutBubble(goodBubble, goodCircle);
        layoutBubble(neutralBubble, neutralCircle);
        layoutBubble(badBubble, badCircle);
    }

    public void animateBubbles() {
        // Passes rising values, 100, 200 and 300, in good, neutral, bad order.
        animateBubble(goodBubble, 100);
        animateBubble(neutralBubble, 200);
        animateBubble(badBubble, 300);
    }

    public void resetBubbles() {
        // The bubbles stay null until the first measure pass.
        if (goodBubble != null && neutralBubble != null && badBubble != null) {
            goodBubble.reset();
            neutralBubble.reset();
            badBubble.reset();
        }
    }

    public PointF getGoodCentralPoint() {
        return getCentralPoint(goodBubble);
    }

    public PointF getNeutralCentralPoint() {
        return getCentralPoint(neutralBubble);
    }

    public PointF getBadCentralPoint() {
        return getCentralPoint(badBubble);
    }
}
