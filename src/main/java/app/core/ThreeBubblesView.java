/*
 * Places three bubbles, children 0 to 2 for good, neutral and bad, as a cluster of touching
 * circles. onMeasure builds the circles in unit space, scales them into the measured size, and
 * measures each child to its circle's diameter. onLayout then uses those circles, so a measure
 * pass must come first. startAnimation staggers the bubbles by 100 ms each.
 */
package app.core;

import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;

import com.dradatro.android.sleep.view.ghostbubbles.Circle;
import com.dradatro.android.sleepbetter.lite.R;

import java.util.List;

public class ThreeBubblesView extends BubbleLayout {

    private BubbleView bubbleGood;
    /**
     * Each circle is rebuilt in unit space on every measure pass and scaled to pixels there;
     * onLayout reads the pixel form.
     */
    private Circle circleGood;
    private BubbleView bubbleNeutral;
    private Circle circleNeutral;
    private BubbleView bubbleBad;
    private Circle circleBad;

    public ThreeBubblesView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ThreeBubblesView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ThreeBubblesView(Context context) {
        super(context);
    }

    /*
     * Computes three circles: the first two side by side, the third at an
     * intersection of two helper circles around them. The circles are then
     * scaled to the available width and height and the bubbles are measured
     * to fit them.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        /*
		 * Configure the three bubbles.
		 */
        bubbleGood = configureBubble(0, R.color.dream_good, R.drawable.ic_ghost_good, getGoodPercent());
        // Runs on every measure pass, reloading the color and icon each time.
        bubbleNeutral = configureBubble(1, R.color.dream_neutral, R.drawable.ic_ghost_neutral, getNeutralPercent());
        bubbleBad = configureBubble(2, R.color.dream_bad, R.drawable.ic_ghost_bad, getBadPercent());

		/*
		 * Diameters follow the percentages, clamped to [0.225, 1.35]. The third
		 * circle is placed at an intersection of two helper circles whose radii
		 * reach from the centres of the first two circles to the third one.
		 */
        float sizeGood = Math.min(Math.max(bubbleGood.getPercentage(), 0.225f), 1.35f);
        float sizeNeutral = Math.min(Math.max(bubbleNeutral.getPercentage(), 0.225f), 1.35f);
        float sizeBad = Math.min(Math.max(bubbleBad.getPercentage(), 0.225f), 1.35f);

        // middle is the y of the first two centres and equals the larger of their radii, so both
        // circles touch the top edge or lie below it. Example: good 0.5, neutral 0.3 and bad 0.2
        // (clamped to 0.225) give middle 0.25.
        float middle = Math.max(sizeNeutral, sizeGood) / 2.0f;
        // Each helper radius adds the third radius, so a point at those distances from both
        // centres is where a circle of radius sizeBad / 2 touches both. Example: centres at x 0.25
        // and 0.65, with radii 0.3625 and 0.2625.
        Circle good = new Circle(sizeGood / 2.0f, middle, sizeGood / 2.0f + sizeBad / 2.0f);
        Circle neutral = new Circle(sizeNeutral / 2.0f + sizeGood, middle, sizeNeutral / 2.0f + sizeBad / 2.0f);
        List<PointF> intersections = good.intersect(neutral);

        // The first two circles touch at x = sizeGood: good spans 0 to 0.5 and neutral spans 0.5
        // to 0.8.
        circleGood = new Circle(sizeGood / 2.0f, middle, sizeGood / 2.0f);
        circleNeutral = new Circle(sizeNeutral / 2.0f + sizeGood, middle, sizeNeutral / 2.0f);
        // Takes the x of the first returned point and the larger y, which is the lower point on
        // screen. The list needs at least two entries, or get(1) fails. In the example the
        // touching point is about (0.528, 0.4825).
        circleBad = new Circle(intersections.get(0).x, Math.max(intersections.get(0).y, intersections.get(1).y), sizeBad / 2.0f);

		/*
		 * Scale circles.
		 */
        float left = Math.min(0, circleBad.x - circleBad.radius);
        float width = Math.max(sizeGood + sizeNeutral, circleBad.x + circleBad.radius) - left;
        float height = Math.max(Math.max(circleGood.radius, circleNeutral.radius) + middle, circleBad.y + circleBad.radius);
        float horizontalPadding = getPaddingLeft() + getPaddingRight();
        float verticalPadding = getPaddingTop() + getPaddingBottom();
        float widthScale = MeasureSpec.getSize(widthMeasureSpec);
        float heightScale = MeasureSpec.getSize(heightMeasureSpec);
        // One scale for both axes keeps the circles round: 400 by 300 with no padding gives
        // min(500, about 504) = 500.
        float scale = Math.min((widthScale - horizontalPadding) / width, (heightScale - verticalPadding) / height);
        // Centres the box: offsetX is 200 - 200 - 0 = 0 and offsetY is 150 - 148.75 = 1.25.
        float offsetX = (widthScale - horizontalPadding) / 2.0f - (width * scale) / 2.0f - left * scale;
        float offsetY = (heightScale - verticalPadding) / 2.0f - (height * scale) / 2.0f;

        // Because the good circle's x equals its radius and middle equals the larger radius, these
        // maxima reduce to offsetX and offsetY for a positive scale.
        float leftReference = Math.max(offsetX - circleGood.x * scale + circleGood.radius * scale, offsetX - circleNeutral.x * scale + circleNeutral.radius * scale);
        float topReference = Math.max(offsetY - circleGood.y * scale + circleGood.radius * scale, offsetY - circleNeutral.y * scale + circleNeutral.radius * scale);

        for (Circle circle : new Circle[]{circleGood, circleNeutral, circleBad}) {
            // Example: good becomes x 125, y 126.25, radius 125; bad becomes about x 264, y 242.5,
            // radius 56.25.
            circle.x = (circle.x * scale) + leftReference + getPaddingLeft();
            circle.y = (circle.y * scale) + topReference + getPaddingTop();
            circle.radius = circle.radius * scale;
        }

        // The cast applies to the radius before doubling, so 56.25 gives 56 * 2 = 112 for an exact
        // square.
        int widthSpec = MeasureSpec.makeMeasureSpec((int) circleGood.radius * 2, MeasureSpec.EXACTLY);
        int heightSpec = widthSpec;
        bubbleGood.measure(widthSpec, heightSpec);

        widthSpec = MeasureSpec.makeMeasureSpec((int) circleNeutral.radius * 2, MeasureSpec.EXACTLY);
        heightSpec = widthSpec;
        bubbleNeutral.measure(widthSpec, heightSpec);

        widthSpec = MeasureSpec.makeMeasureSpec((int) circleBad.radius * 2, MeasureSpec.EXACTLY);
        heightSpec = widthSpec;
        bubbleBad.measure(widthSpec, heightSpec);

        // The measured size is the spec size as given, whatever the spec mode.
        setMeasuredDimension((int) widthScale, (int) heightScale);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // Pulls the cluster back inside the view if a bubble box sticks out, then places each
        // bubble. Boxes smaller than the icon bounds are widened around their circle.
        computeOffsetsFromCircles(circleGood, circleNeutral, circleBad);

        layoutBubbleInCircle(bubbleGood, circleGood);
        layoutBubbleInCircle(bubbleNeutral, circleNeutral);
        layoutBubbleInCircle(bubbleBad, circleBad);
    }

    public void startAnimation() {
        startBubbleAnimation(bubbleGood, 100);
        startBubbleAnimation(bubbleNeutral, 200);
        startBubbleAnimation(bubbleBad, 300);
    }

    public void reset() {
        // The bubbles are only set once measured; before that nothing is reset.
        if (bubbleGood == null || bubbleNeutral == null || bubbleBad == null) {
            return;
        }
        bubbleGood.reset();
        bubbleNeutral.reset();
        bubbleBad.reset();
    }

}
