/*
 * Lays out two ghost bubbles as two touching circles sized by dream-stage percentages.
 * setDreamsPercent passes the three percentages to the base layout, then updateColors picks the
 * first two positive stages and builds both ghosts through configureBubble. onMeasure turns the
 * ghosts' percentages into circles, scales them to fit the padded measure size and measures each
 * ghost to its circle's diameter. onLayout then places each ghost in its circle. Measuring does
 * nothing extra until setDreamsPercent has created both ghosts.
 */
package app.core;

import android.content.Context;
import android.util.AttributeSet;

import com.dradatro.android.sleep.view.ghostbubbles.Circle;
import com.dradatro.android.sleepbetter.lite.R;

public class GhostBubblesView extends BubbleLayout {

    /**
     * Circle geometry from the latest onMeasure, converted to view pixels.
     */
    private Circle[] circles;
    private Circle firstCircle;
    private Circle secondCircle;

    public GhostBubblesView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public GhostBubblesView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GhostBubblesView(Context context) {
        super(context);
    }

    /**
     * Set by updateColors and null until setDreamsPercent has run.
     */
    BubbleView firstGhost;
    BubbleView secondGhost;

    @Override
    public void setDreamsPercent(float early, float medium, float late) {
        super.setDreamsPercent(early, medium, late);

        updateColors();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Supboptimal thing to do, but right now, we should make sure, we have ghosts (amoungst other things)
        if (firstGhost == null || secondGhost == null) {
            return;
        }

        // The ghosts' percentages act as circle diameters in unscaled units. Half the larger
        // diameter is the shared vertical centre.
        float justLooking = firstGhost.getPercentage();
        float actuallySleeping = secondGhost.getPercentage();
        float intertwinedCirclesRadius = Math.max(justLooking, actuallySleeping)/2;

        Circle circle1 = new Circle(justLooking/2, intertwinedCirclesRadius, justLooking/2);
        Circle circle2 = new Circle(justLooking + actuallySleeping/2,  intertwinedCirclesRadius, actuallySleeping/2);
        circle1.intersect(circle2);

        // The first circle is centred at half its diameter, and the second starts where the first
        // ends, so they touch. Example: diameters 0.4 and 0.6 give centres x=0.2 and x=0.7, both
        // at y=0.3, with radii 0.2 and 0.3.
        firstCircle = new Circle(justLooking/2, intertwinedCirclesRadius, justLooking/2);
        secondCircle = new Circle(justLooking + actuallySleeping/2,  intertwinedCirclesRadius, actuallySleeping/2);

        circles = new Circle[]{firstCircle, secondCircle};

        // The unscaled bounding box is the summed diameters wide and the largest radius plus the
        // centre height tall; the example gives 1.0 by 0.6.
        float min_x = justLooking + actuallySleeping;
        float min_y  = Math.max(firstCircle.radius + intertwinedCirclesRadius, secondCircle.radius+intertwinedCirclesRadius);

        float paddingX = getPaddingLeft() + getPaddingRight();
        float paddingY = getPaddingTop() + getPaddingBottom();
        float currentWidth =  MeasureSpec.getSize(widthMeasureSpec);
        float currentHeight =  MeasureSpec.getSize(heightMeasureSpec);
        // Takes the largest uniform scale that fits both dimensions into the padded space.
        // Example: 400x300 with no padding gives min(400/1.0, 300/0.6) = 400.
        float factor = Math.min( (currentWidth-paddingX)/min_x,   (currentHeight-paddingY)/min_y);


        // These offsets centre the scaled box in the padded space; the example gives
        // off_x=(400-400)/2=0 and off_y=150-120=30.
        float off_x = ((currentWidth-paddingX)/2) - (min_x*factor)/2;
        float off_y = ((currentHeight-paddingY)/2) - (min_y*factor)/2;

        // Each shift is the larger per-circle value of offset minus scaled centre plus scaled
        // radius. The example gives x_shift=max(0-80+80, 0-280+120)=0 and y_shift=max(30-120+80,
        // 30-120+120)=30, so both centres land at y=150.
        float x_shift = Math.max(off_x - (firstCircle.x * factor) + (firstCircle.radius * factor), off_x - (secondCircle.x * factor) + (secondCircle.radius * factor)) ;
        float y_shift = Math.max(off_y - (firstCircle.y * factor) + (firstCircle.radius * factor), off_y - (secondCircle.y * factor) + (secondCircle.radius * factor)) ;

        // Circles are rewritten in place to pixel coordinates including left and top padding,
        // which onLayout then uses.
        for(Circle c : circles) {
            c.x = c.x *factor + x_shift + getPaddingLeft();
            c.y = c.y *factor + y_shift + getPaddingTop();
            c.radius = c.radius*factor;
        }

        // Each ghost is measured exactly to its circle's diameter. The cast truncates the radius
        // before doubling, so a radius of 80.7 gives 160.
        firstGhost.measure(MeasureSpec.makeMeasureSpec((int)firstCircle.radius*2, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec((int)firstCircle.radius*2, MeasureSpec.EXACTLY));
        secondGhost.measure(MeasureSpec.makeMeasureSpec((int)secondCircle.radius*2, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec((int)secondCircle.radius*2, MeasureSpec.EXACTLY));

        // The view always takes the full spec sizes, whatever the measure mode.
        setMeasuredDimension((int)currentWidth, (int)currentHeight);

    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // Placement uses the pixel circles from the latest onMeasure.
        layoutBubbleInCircle(firstGhost, firstCircle);
        layoutBubbleInCircle(secondGhost, secondCircle);
    }

    public void startAnimation() {
        startBubbleAnimation(firstGhost, 100);
        startBubbleAnimation(secondGhost, 200);
    }

    /**
     * Resets the ghosts only when both have been created.
     */
    public void stopAnimation() {
        if (firstGhost != null && secondGhost != null) {
            firstGhost.reset();
            secondGhost.reset();
        }
    }

    /**
     * Picks up to two stages with a positive share, in the fixed order good, neutral, bad. Zeroing
     * the local copy of the first pick makes the second chain skip it. Example: good 0, neutral
     * 0.3, bad 0.7 gives neutral first and bad second. With only one positive stage, the second
     * ghost gets colour, icon and percentage 0.
     */
    private void updateColors() {
        float early = getGoodPercent();
        float medium = getNeutralPercent();
        float late = getBadPercent();
        int first = 0;
        int second = 0;

        float firstPercentage = 0;
        float secondPercentage = 0;
        int firstIconResID = 0;
        int secondIconResID = 0;

        if (early > 0) {
            first = R.color.dream_good;
            firstPercentage = getGoodPercent();
            firstIconResID = R.drawable.ic_ghost_good;
            early = 0;
        } else if (medium > 0) {
            first = R.color.dream_neutral;
            firstPercentage = getNeutralPercent();
            firstIconResID = R.drawable.ic_ghost_neutral;
            medium = 0;
        } else if (late > 0) {
            first = R.color.dream_bad;
            firstPercentage = getBadPercent();
            firstIconResID = R.drawable.ic_ghost_bad;
            late = 0;
        }

        if (early > 0) {
            second = R.color.dream_good;
            secondPercentage = getGoodPercent();
            secondIconResID = R.drawable.ic_ghost_good;
        } else if (medium > 0) {
            second = R.color.dream_neutral;
            secondPercentage = getNeutralPercent();
            secondIconResID = R.drawable.ic_ghost_neutral;
        } else if (late > 0) {
            second = R.color.dream_bad;
            secondPercentage = getBadPercent();
            secondIconResID = R.drawable.ic_ghost_bad;
        }


        // Sizes are clamped to 0.15..0.9, so a 0.05 share draws at 0.15 and a lone stage at 1.0
        // draws at 0.9.
        float secondSizePercentage = Math.min(Math.max(secondPercentage, 0.15f), 0.9f);
        float firstSizePercentage = Math.min(Math.max(firstPercentage, 0.15f), 0.9f);

        // Indexes 0 and 1 identify the two bubbles, and the returned views replace both fields on
        // every colour update.
        firstGhost = configureBubble(0, first, firstIconResID, firstSizePercentage);
        secondGhost = configureBubble(1, second, secondIconResID, secondSizePercentage);
    }

}
