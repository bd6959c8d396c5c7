/*
 * Draws two bottom-aligned bars side by side that compare a current sleep time with a target: a
 * left bar in the accent colour and a right bar in green or red. setSleepTimes turns the two times
 * into height fractions and a colour. Two ObjectAnimators then drive the fractions through the
 * reflective setters, and each setter schedules a redraw. onMeasure asks for just enough width for
 * both bars, and onSizeChanged records the content height that onDraw scales by.
 */
package com.dradatro.android.sleep.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.dradatro.android.sleepbetter.lite.R;

public class AverageSleepTimeView extends View {

    private int viewWidth = -1, viewHeight = -1;
    private long targetTime, currentTime;
    /**
     * Pixel sizes from dimension resources; updateBarPosition derives currentBarX from them.
     */
    private int averageBarWidth, currentBarWidth, barSpacing, currentBarX;

    private Paint barPaint, currentBarPaint;
    private int accentColor, goodColor, badColor;

    /**
     * Bar heights as fractions of the content height, animated towards the ratios computed in
     * setSleepTimes.
     */
    private float avgHeightPercent, currentHeightPercent;

    public AverageSleepTimeView(Context context) {
        super(context);
        initPaints();
    }

    public AverageSleepTimeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public AverageSleepTimeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaints();
    }

    private void initPaints() {
        accentColor = getResources().getColor(R.color.accent);
        goodColor = getResources().getColor(R.color.efficiency_green);
        badColor = getResources().getColor(R.color.efficiency_red);

        barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        barPaint.setStyle(Paint.Style.FILL);
        barPaint.setColor(accentColor);

        currentBarPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        currentBarPaint.setStyle(Paint.Style.FILL);

        averageBarWidth = getResources().getDimensionPixelSize(R.dimen.insights_tags_bar_width_average);
        barSpacing = getResources().getDimensionPixelSize(R.dimen.insights_tags_bar_spacing);
        currentBarWidth = getResources().getDimensionPixelSize(R.dimen.insights_tags_bar_width_current);
    }

    private void updateBarPosition() {
        // The right bar starts after the left bar and the spacing; this depends only on padding
        // and resources, so it is recomputed on size change and on new data.
        currentBarX = getPaddingLeft() + averageBarWidth + barSpacing;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (viewWidth <= 1) {
            return;
        }

        // Bars grow up from the bottom with top = viewHeight × (1 − fraction); 0.75 of a 200 px
        // height puts the top at 50.
        canvas.drawRect(getPaddingLeft(), viewHeight - viewHeight * avgHeightPercent, averageBarWidth, viewHeight, barPaint);
        canvas.drawRect(currentBarX, viewHeight - viewHeight * currentHeightPercent, currentBarX + currentBarWidth, viewHeight, currentBarPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // wide enough for both bars and the padding
        int desiredWidth = getPaddingLeft() + averageBarWidth + barSpacing + currentBarWidth + getPaddingRight();
        setMeasuredDimension(resolveSize(desiredWidth, widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        viewWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        viewHeight = getHeight() - getPaddingTop() - getPaddingBottom();

        updateBarPosition();
    }

    public void setSleepTimes(long currentTime, long targetTime) {
        this.currentTime = currentTime;
        this.targetTime = targetTime;

        // Both fractions start at full height, and only one of them is reduced below.
        float currentHeightPercent = 1.f;
        float avgHeightPercent = 1.f;

        // Equivalent to targetTime >= currentTime. Current 6 h with target 8 h gives the left bar
        // 0.75 and the right bar full height in green; current 9 h with target 6 h keeps the left
        // bar full and gives the right bar 6 / 9 ≈ 0.67 in red.
        if (targetTime >= Math.max(targetTime, currentTime)) {
            avgHeightPercent = (float)currentTime / targetTime;
            currentBarPaint.setColor(goodColor);
        } else {
            currentHeightPercent = (float)targetTime / currentTime;
            currentBarPaint.setColor(badColor);
        }

        updateBarPosition();
        animateBars(currentHeightPercent, avgHeightPercent);
    }

    private void animateBars(float currentHeightPercent, float avgHeightPercent) {
        // Both fractions animate from their present values through the property setters, so the
        // names must match the getter and setter pairs.
        ObjectAnimator animatorCurrentHeightPercent = ObjectAnimator.ofFloat(this, "currentHeightPercent", currentHeightPercent);
        animatorCurrentHeightPercent.setInterpolator(new DecelerateInterpolator());
        animatorCurrentHeightPercent.setDuration(500);
        animatorCurrentHeightPercent.start();
        ObjectAnimator animatorAvgHeightPercent = ObjectAnimator.ofFloat(this, "avgHeightPercent", avgHeightPercent);
        animatorAvgHeightPercent.setInterpolator(new DecelerateInterpolator());
        animatorAvgHeightPercent.setDuration(500);
        animatorAvgHeightPercent.start();

    }

    public float getCurrentHeightPercent() {
        return currentHeightPercent;
    }

    /**
     * Animator callback for the right bar; each frame posts a redraw for the next animation tick.
     */
    public void setCurrentHeightPercent(float currentHeightPercent) {
        this.currentHeightPercent = currentHeightPercent;
        ViewCompat.postInvalidateOnAnimation(this);
    }

    public float getAvgHeightPercent() {
        return avgHeightPercent;
    }

    /**
     * Animator callback for the left bar, redrawing the same way.
     */
    public void setAvgHeightPercent(float avgHeightPercent) {
        this.avgHeightPercent = avgHeightPercent;
        ViewCompat.postInvalidateOnAnimation(this);
    }
}
