/*
 * Draws two vertical bars side by side whose heights animate to the ratio between a sleep duration
 * and a total duration. setSleepTimes scales the larger of the two values to full height, picks a
 * color and starts two ObjectAnimators. On each frame the property setters store the fraction and
 * schedule a redraw. onSizeChanged records the inner size and the bar offset that onDraw relies
 * on, so nothing is drawn until the view has been laid out.
 */
package app.core;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.dradatro.android.sleepbetter.lite.R;

/**
 * A custom {@link android.view.View} to display an animated vertical bar graph
 * that displays the average sleep duration next to the current session
 * sleep duration for this user.
 */
public class SleepTimesBarView extends View {

    //spacing and view size
    private int barSpacing;
    /**
     * Stays -1 until onSizeChanged runs, which is what makes onDraw skip drawing before layout.
     */
    private int viewWidth = -1;
    private int viewHeight = -1;

    //dimensions
    private int averageBarWidth;
    private int currentBarWidth;

    //animated values
    private float avgHeightPercent;
    /**
     * Fractions of viewHeight from 0 to 1, written only through the animated setters below.
     */
    private float currentHeightPercent;

    //Colors and drawing
    private int accentColor;
    private int greenColor;
    private int redColor;

    private Paint avgPaint;
    private Paint currentPaint;

    private long sleepDuration;
    private long totalDuration;

    private int barX;

    public SleepTimesBarView(Context context) {
        super(context);
        init();
    }

    public SleepTimesBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SleepTimesBarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        //colors
        accentColor = getResources().getColor(R.color.accent);
        greenColor = getResources().getColor(R.color.efficiency_green);
        redColor = getResources().getColor(R.color.efficiency_red);

        avgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        avgPaint.setStyle(Paint.Style.FILL);
        avgPaint.setColor(accentColor);
        currentPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        currentPaint.setStyle(Paint.Style.FILL);

        averageBarWidth = getResources().getDimensionPixelSize(R.dimen.insights_tags_bar_width_average);
        barSpacing = getResources().getDimensionPixelSize(R.dimen.insights_tags_bar_spacing);
        currentBarWidth = getResources().getDimensionPixelSize(R.dimen.insights_tags_bar_width_current);
    }

    private void computeBarX() {
        // The right bar starts after the left padding, the left bar and the gap. For example,
        // padding 8, width 24 and spacing 12 give x = 44.
        barX = getPaddingLeft() + averageBarWidth + barSpacing;
    }


    @Override
    protected void onDraw(Canvas canvas) {
        if (viewWidth <= 1){
            return;
        }
        // Both bars grow upward from the bottom of the inner area: a fraction of 0.75 with
        // viewHeight 200 puts the top at 50. The left bar uses avgHeightPercent with avgPaint.
        // The right bar uses currentHeightPercent with currentPaint, whose color setSleepTimes
        // chooses.
        canvas.drawRect(getPaddingLeft(), viewHeight - (viewHeight* avgHeightPercent),
                getPaddingLeft() + averageBarWidth,
                viewHeight,
                avgPaint);
        canvas.drawRect(barX,
                viewHeight - (viewHeight* currentHeightPercent),
                barX + currentBarWidth,
                viewHeight,
                currentPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width is the two bars, the gap and the horizontal padding, bounded by the parent's
        // constraint through resolveSize. With no padding, bars of 20 and 30 and a gap of 10
        // request 60.
        int desiredWidth = getPaddingLeft() + averageBarWidth + barSpacing + currentBarWidth + getPaddingRight();
        int measuredWidth = resolveSize(desiredWidth, widthMeasureSpec);
        setMeasuredDimension(measuredWidth, heightMeasureSpec);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        viewWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        viewHeight = getHeight() - getPaddingTop() - getPaddingBottom();

        computeBarX();
    }

    public void setSleepTimes(long sleepDuration, long totalDuration){
        // Whichever value is larger gets full height and the other gets its share. Sleep 6h
        // against a total of 8h gives left 0.75, right 1 and green. Sleep 9h against 8h gives left
        // 1, right about 0.89 and red. Equal values both give 1 and green.
        long maxValue = Math.max(totalDuration, sleepDuration);
        this.sleepDuration = sleepDuration;
        this.totalDuration = totalDuration;

        float avgBarPercent = 1f;
        float currentBarPercent = 1f;

        if (totalDuration == maxValue){
            avgBarPercent = (float) sleepDuration/ totalDuration;
            currentPaint.setColor(greenColor);
        }else {
            currentBarPercent = (float) totalDuration / (float) sleepDuration;
            currentPaint.setColor(redColor);
        }

        computeBarX();
        animateBars(currentBarPercent, avgBarPercent);
    }

    private void animateBars(float currentBarPercent, float avgBarPercent) {
        // The property names are resolved by reflection to setCurrentHeightPercent and
        // setAvgHeightPercent, so renaming those setters stops the animation. Both animations run
        // 500 ms and decelerate.
        ObjectAnimator anim = ObjectAnimator.ofFloat(this, "currentHeightPercent", currentBarPercent);
        anim.setInterpolator(new DecelerateInterpolator());
        anim.setDuration(500);
        anim.start();
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(this, "avgHeightPercent", avgBarPercent);
        objectAnimator.setInterpolator(new DecelerateInterpolator());
        objectAnimator.setDuration(500);
        objectAnimator.start();
    }

    // fake setter for animating
    public void setCurrentHeightPercent(float p){
        currentHeightPercent = p;
        ViewCompat.postInvalidateOnAnimation(this);
    }

    public void setAvgHeightPercent(float p){
        avgHeightPercent = p;
        ViewCompat.postInvalidateOnAnimation(this);
    }
}
