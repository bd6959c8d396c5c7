/*
 * Plays a scripted sleep-graph animation. A fixed run of bars is revealed left to right, dashed
 * marker lines grow, a fall-asleep icon and an alarm icon pop in, and the alarm slides to a later
 * marker and shakes. onSizeChanged turns the segment weights into pixel positions and calls reset.
 * startAnimation builds one sequential AnimatorSet from those positions; its listeners write
 * clipRight, the line tops or the icons' properties and invalidate, and onDraw renders everything
 * from those fields. startAnimation therefore belongs after the view has been sized.
 */
package com.dradatro.android.sleep.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;

import app.core.SleepUtils;
import com.dradatro.android.sleepbetter.lite.R;

public class TourSleepTraceView extends View {

    /**
     * Width of each bar as a percentage of graphWidth. The 22 weights sum to 95, so the bars stop
     * short of the graph's right edge.
     */
    private static final int[] SEGMENT_WEIGHTS = new int[] {6, 4, 8, 5, 2, 1, 3, 2, 5, 3, 21, 1, 5, 2, 1, 5, 3, 2, 6, 8, 1, 1};
    /**
     * For each bar, an index into SEGMENT_COLORS and SEGMENT_SCALES; it must have the same length
     * as SEGMENT_WEIGHTS.
     */
    private static final int[] SEGMENT_TYPES = new int[] {0, 1, 2, 1, 2, 1, 2, 1, 2, 1, 2, 1, 2, 1, 0, 1, 2, 1, 2, 2, 1, 0};
    private static final int[] SEGMENT_COLORS = new int[] {-45233, -19456, -8534184};
    /**
     * Bar height as a fraction of barMaxHeight for each type.
     */
    private static final float[] SEGMENT_SCALES = new float[] {1.0f, 0.75f, 0.55f};
    private int secondLineTop;
    private int thirdLineTop;
    /**
     * Right edge of the bar clip. After reset it equals horizontalPadding, which hides every bar.
     */
    private int clipRight;
    private int firstMarkerX;
    private int secondMarkerX;
    private int thirdMarkerX;
    private int fourthMarkerX;
    private AnimatorSet runningAnimator;
    private int viewWidth;
    private int viewHeight;
    private int barMaxHeight;
    private int graphWidth;
    /**
     * Y of the bars' bottom edge: the view height minus bottomMargin.
     */
    private int baseline;
    /**
     * Y where the dashed lines stop and the overlay block starts, just below the icons.
     */
    private int lineEnd;
    private final ValueAnimator.AnimatorUpdateListener clipUpdateListener = new ValueAnimator.AnimatorUpdateListener() {

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            clipRight = ((Integer) animation.getAnimatedValue()).intValue();
            invalidate();
        }
    };
    private final ValueAnimator.AnimatorUpdateListener invalidateListener = new ValueAnimator.AnimatorUpdateListener() {

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            invalidate();
        }
    };
    /**
     * The sizes below are scaled by the display metrics in the constructor; iconY is the exception
     * and is used unscaled.
     */
    private int horizontalPadding = 30;
    private int bottomMargin = 16;
    private int topMargin = 48;
    private int dashStrokeWidth = 1;
    private int dashOn = 4;
    private int dashOff = 2;
    private Paint fillPaint;
    private Paint dashPaint;
    private int firstMarkerIndex = 0;
    /**
     * Marker indices into the segment arrays: 0, 18, 19 and 21 for the 22 segments.
     */
    private int secondMarkerIndex = SEGMENT_TYPES.length - 4;
    private int thirdMarkerIndex = SEGMENT_TYPES.length - 3;
    private int fourthMarkerIndex = SEGMENT_TYPES.length - 1;
    private TargetDrawable fallAsleepIcon;
    private TargetDrawable alarmIcon;
    private int iconSize = 16;
    private int iconY = 16;
    private int lineGap = 8;
    private Paint linePaint;
    private int lineWidth = 1;
    private Paint textPaint;
    private int textSize = 10;
    private String startLabel;
    private String endLabel;

    public TourSleepTraceView(Context context) {
        this(context, null);
    }

    public TourSleepTraceView(Context context, AttributeSet attr) {
        this(context, attr, 0);
    }

    public TourSleepTraceView(Context context, AttributeSet attr, int defStyle) {
        super(context, attr, defStyle);
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        Resources res = getResources();
        horizontalPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (float) horizontalPadding, res.getDisplayMetrics());
        bottomMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (float) bottomMargin, res.getDisplayMetrics());
        topMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (float) topMargin, res.getDisplayMetrics());
        dashStrokeWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (float) dashStrokeWidth, res.getDisplayMetrics());
        dashOn = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (float) dashOn, res.getDisplayMetrics());
        dashOff = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (float) dashOff, res.getDisplayMetrics());
        iconSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (float) iconSize, res.getDisplayMetrics());
        lineGap = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (float) lineGap, res.getDisplayMetrics());
        lineWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (float) lineWidth, res.getDisplayMetrics());
        textSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (float) textSize, res.getDisplayMetrics());
        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setStyle(Paint.Style.FILL);
        dashPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dashPaint.setStyle(Paint.Style.STROKE);
        dashPaint.setColor(-1);
        dashPaint.setStrokeWidth((float) dashStrokeWidth);
        dashPaint.setPathEffect(new DashPathEffect(new float[] {(float) dashOn, (float) dashOff}, 0.0f));
        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setColor(-1711276033);
        linePaint.setStrokeWidth((float) lineWidth);
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(-1711276033);
        textPaint.setTextSize((float) textSize);
        textPaint.setTextAlign(Paint.Align.CENTER);
        fallAsleepIcon = new TargetDrawable(res, R.drawable.ic_fall_asleep);
        fallAsleepIcon.setTint(-1);
        fallAsleepIcon.setSize(iconSize, iconSize);
        fallAsleepIcon.setPivot(0.5f, 0.0f);
        alarmIcon = new TargetDrawable(res, R.drawable.ic_alarm);
        alarmIcon.setTint(-1);
        alarmIcon.setSize(iconSize, iconSize);
        alarmIcon.setPivot(0.5f, 0.0f);
        // Both labels are formatted once here from fixed millisecond values.
        startLabel = SleepUtils.formatTimeOfDay(context, 25_200_000L, false);
        endLabel = SleepUtils.formatTimeOfDay(context, 27_000_000L, false);
        // baseline is still 0 at this point, so onSizeChanged calls reset again once real sizes
        // are known.
        reset();
    }

    /**
     * Marker positions are captured when this runs, so a call before the first size change
     * animates toward 0. A previous run is cancelled but not reset. Each stage starts from
     * explicit values except the shake's alpha, which starts from the drawable's current alpha.
     */
    public void startAnimation() {
        if (runningAnimator != null) {
            runningAnimator.cancel();
        }
        runningAnimator = new AnimatorSet();
        // Starts at 0, left of horizontalPadding. The clip's left edge is fixed at the padding, so
        // nothing shows until the value passes it.
        ValueAnimator firstClipAnimator = ValueAnimator.ofInt(new int[] {0, firstMarkerX});
        firstClipAnimator.addUpdateListener(clipUpdateListener);
        firstClipAnimator.setDuration(200);
        firstClipAnimator.setInterpolator(new LinearInterpolator());
        ValueAnimator firstLineAnimator = ValueAnimator.ofInt(new int[] {baseline, lineEnd});
        firstLineAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                secondLineTop = ((Integer) animation.getAnimatedValue()).intValue();
                invalidate();
            }

        });
        firstLineAnimator.setDuration(200);
        firstLineAnimator.setStartDelay(100);
        firstLineAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        ValueAnimator betweenClipAnimator = ValueAnimator.ofInt(new int[] {firstMarkerX, secondMarkerX});
        betweenClipAnimator.addUpdateListener(clipUpdateListener);
        betweenClipAnimator.setDuration(2_500);
        betweenClipAnimator.setStartDelay(100);
        betweenClipAnimator.setInterpolator(new LinearInterpolator());
        // The set's duration and interpolator are applied to both children, so the clip and the
        // alarm icon move together for 500 ms and the icon stays on the clip edge.
        AnimatorSet moveIconAnimation = new AnimatorSet();
        ValueAnimator secondClipAnimator = ValueAnimator.ofInt(new int[] {secondMarkerX, thirdMarkerX});
        secondClipAnimator.addUpdateListener(clipUpdateListener);
        // The offset is relative to the alarm's position at secondMarkerX and ends on
        // thirdMarkerX.
        ObjectAnimator moveIconAnimator = ObjectAnimator.ofFloat(alarmIcon, "translationX", new float[] {0.0f, (float) (thirdMarkerX - secondMarkerX)});
        moveIconAnimator.addUpdateListener(invalidateListener);
        moveIconAnimation.setDuration(500);
        moveIconAnimation.setInterpolator(new LinearInterpolator());
        moveIconAnimation.playTogether(new Animator[] {secondClipAnimator, moveIconAnimator});
        ValueAnimator secondLineAnimator = ValueAnimator.ofInt(new int[] {baseline, lineEnd});
        secondLineAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                thirdLineTop = ((Integer) animation.getAnimatedValue()).intValue();
                invalidate();
            }

        });
        secondLineAnimator.setDuration(200);
        secondLineAnimator.setStartDelay(100);
        secondLineAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        AnimatorSet remainingClipAnimation = new AnimatorSet();
        ValueAnimator betweenClip2Animator = ValueAnimator.ofInt(new int[] {thirdMarkerX, fourthMarkerX});
        betweenClip2Animator.addUpdateListener(clipUpdateListener);
        betweenClip2Animator.setDuration(300);
        betweenClip2Animator.setStartDelay(100);
        betweenClip2Animator.setInterpolator(new LinearInterpolator());
        // The shake is centred on the offset where the slide ended, so the icon does not jump back
        // to secondMarkerX.
        remainingClipAnimation.playTogether(new Animator[] {createShakeAnimator(alarmIcon, (float) (thirdMarkerX - secondMarkerX)), betweenClip2Animator});
        // After a 300 ms delay the stages run in order: clip to the first marker, first dashed
        // line, fall-asleep pop, 2.5 s clip to the second marker, alarm pop, slide, second dashed
        // line, then shake together with the final clip. Each stage starts when the previous one
        // ends, and its own start delay comes after that.
        runningAnimator.setStartDelay(300);
        runningAnimator.playSequentially(new Animator[] {firstClipAnimator, firstLineAnimator, createPopAnimator(fallAsleepIcon), betweenClipAnimator, createPopAnimator(alarmIcon), moveIconAnimation, secondLineAnimator, remainingClipAnimation});
        runningAnimator.start();
    }

    private Animator createPopAnimator(TargetDrawable drawable) {
        // Drawable properties are animated by name, so TargetDrawable needs matching setters. Each
        // frame calls invalidate so that onDraw picks up the new scale.
        ObjectAnimator retval = ObjectAnimator.ofFloat(drawable, "scale", new float[] {0.0f, 1.0f});
        retval.setDuration(300);
        retval.setInterpolator(new OvershootInterpolator());
        retval.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                invalidate();
            }
        });
        return retval;
    }

    private Animator createShakeAnimator(TargetDrawable drawable, float initialX) {
        AnimatorSet retval = new AnimatorSet();
        // With a single target value, the start is read from the drawable when the animator
        // starts. After reset that is 0.5, so the alarm goes to full alpha over the first 100 ms.
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(drawable, "alpha", new float[] {1.0f});
        alphaAnimator.setDuration(100);
        alphaAnimator.addUpdateListener(invalidateListener);
        alphaAnimator.setInterpolator(new AccelerateInterpolator());
        // Each 100 ms cycle swings 0, -15, 0, 15, 0 degrees. Ten repeats make 11 cycles, 1.1 s in
        // all, matching the translation wobble below.
        ObjectAnimator rotateAnimator = ObjectAnimator.ofFloat(drawable, "rotation", new float[] {0.0f, -15.0f, 0.0f, 15.0f, 0.0f});
        rotateAnimator.setDuration(100);
        rotateAnimator.setRepeatMode(ValueAnimator.RESTART);
        rotateAnimator.setRepeatCount(10);
        rotateAnimator.addUpdateListener(invalidateListener);
        rotateAnimator.setInterpolator(new LinearInterpolator());
        // The value 1 scaled by the display metrics, like the other sizes; it sets the
        // side-to-side amplitude of the wobble.
        float shakeTranslation = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1.0f, getResources().getDisplayMetrics());
        ObjectAnimator translateAnimator = ObjectAnimator.ofFloat(drawable, "translationX", new float[] {initialX, initialX - shakeTranslation, initialX, initialX + shakeTranslation, initialX});
        translateAnimator.setDuration(100);
        translateAnimator.setRepeatMode(ValueAnimator.RESTART);
        translateAnimator.setRepeatCount(10);
        translateAnimator.addUpdateListener(invalidateListener);
        translateAnimator.setInterpolator(new LinearInterpolator());
        retval.playTogether(new Animator[] {alphaAnimator, rotateAnimator, translateAnimator});
        return retval;
    }

    public void reset() {
        if (runningAnimator != null) {
            runningAnimator.cancel();
        }
        // Puts every animated value back to its first-frame state: bars hidden, dashed lines of
        // zero length at baseline, both icons at scale 0, and the alarm back on its marker at
        // alpha 0.5.
        clipRight = horizontalPadding;
        secondLineTop = baseline;
        thirdLineTop = baseline;
        fallAsleepIcon.setScale(0.0f);
        alarmIcon.setScale(0.0f);
        alarmIcon.setTranslationX(0.0f);
        alarmIcon.setAlpha(0.5f);
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        viewHeight = h;
        // Example: a width of 1080 with 90 px padding gives graphWidth 900 and 9 px per weight
        // unit.
        graphWidth = viewWidth - (horizontalPadding * 2);
        barMaxHeight = (viewHeight - topMargin) - bottomMargin;
        baseline = viewHeight - bottomMargin;
        firstMarkerX = horizontalPadding;
        secondMarkerX = horizontalPadding;
        thirdMarkerX = horizontalPadding;
        fourthMarkerX = horizontalPadding;
        // Each marker sums the truncated widths of segments 0 through its index, the same per-bar
        // truncation onDraw uses, so every marker lands exactly on a bar edge. At 9 px per unit:
        // first = padding+54, second = padding+765, third = padding+837, fourth = padding+855.
        float segmentUnit = ((float) graphWidth) / 100.0f;
        for (int i = 0; i <= firstMarkerIndex; i++) {
            firstMarkerX = (int) (((float) firstMarkerX) + (((float) SEGMENT_WEIGHTS[i]) * segmentUnit));
        }
        for (int i = 0; i <= secondMarkerIndex; i++) {
            secondMarkerX = (int) (((float) secondMarkerX) + (((float) SEGMENT_WEIGHTS[i]) * segmentUnit));
        }
        for (int i = 0; i <= thirdMarkerIndex; i++) {
            thirdMarkerX = (int) (((float) thirdMarkerX) + (((float) SEGMENT_WEIGHTS[i]) * segmentUnit));
        }
        for (int i = 0; i <= fourthMarkerIndex; i++) {
            fourthMarkerX = (int) (((float) fourthMarkerX) + (((float) SEGMENT_WEIGHTS[i]) * segmentUnit));
        }
        fallAsleepIcon.setPositionX((float) firstMarkerX);
        fallAsleepIcon.setPositionY((float) iconY);
        alarmIcon.setPositionX((float) secondMarkerX);
        alarmIcon.setPositionY((float) iconY);
        // Icons sit at iconY and are iconSize tall; lineEnd leaves lineGap below them.
        lineEnd = iconY + iconSize + lineGap;
        // Needed because baseline changed and the line tops hold absolute Y values.
        reset();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float segmentUnit = ((float) graphWidth) / 100.0f;
        int xPos = horizontalPadding;
        // Only the bars are clipped, so the reveal does not hide the block, lines, icons or labels
        // drawn after restore.
        canvas.save(2);
        canvas.clipRect(horizontalPadding, 0, clipRight, viewHeight);
        for (int i = 0; i < SEGMENT_WEIGHTS.length; i++) {
            int idx = SEGMENT_TYPES[i];
            // Bars advance by truncated pixel widths, matching the marker positions computed in
            // onSizeChanged.
            int currenWidth = (int) (((float) SEGMENT_WEIGHTS[i]) * segmentUnit);
            float currentHeight = ((float) barMaxHeight) * SEGMENT_SCALES[idx];
            fillPaint.setColor(SEGMENT_COLORS[idx]);
            canvas.drawRect((float) xPos, ((float) baseline) - currentHeight, (float) (xPos + currenWidth), (float) baseline, fillPaint);
            xPos += currenWidth;
        }
        canvas.restore();
        fillPaint.setColor(587202559);
        // A block in a fixed colour, drawn over the bars from the alarm's marker to the right end
        // of the padded area, between lineEnd and baseline.
        canvas.drawRect((float) secondMarkerX, (float) lineEnd, (float) (viewWidth - horizontalPadding), (float) baseline, fillPaint);
        // Dashed lines run from baseline up to the animated top. After reset both ends equal
        // baseline, so nothing shows.
        canvas.drawLine((float) firstMarkerX, (float) baseline, (float) firstMarkerX, (float) secondLineTop, dashPaint);
        canvas.drawLine((float) thirdMarkerX, (float) baseline, (float) thirdMarkerX, (float) thirdLineTop, dashPaint);
        fallAsleepIcon.draw(canvas);
        alarmIcon.draw(canvas);
        // Ticks run from just below the baseline down to one text size above the bottom. The start
        // and end labels are centred under them, on the bottom edge.
        canvas.drawLine((float) secondMarkerX, (float) (baseline + lineWidth), (float) secondMarkerX, (float) (viewHeight - textSize), linePaint);
        canvas.drawLine((float) (horizontalPadding + graphWidth), (float) (baseline + lineWidth), (float) (horizontalPadding + graphWidth), (float) (viewHeight - textSize), linePaint);
        canvas.drawText(startLabel, (float) secondMarkerX, (float) viewHeight, textPaint);
        canvas.drawText(endLabel, (float) (horizontalPadding + graphWidth), (float) viewHeight, textPaint);
    }
}
