/*
 * Draws a ring that shows a current efficiency against a target, both as fractions of a full turn
 * starting at 12 o'clock. setEfficiency fixes the target and the progress colour, then animates
 * currentEfficiency from its present value through the reflective setter, which schedules a redraw
 * on each frame. onDraw layers the arcs one of two ways, depending on which value is larger.
 */
package com.dradatro.android.sleep.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.dradatro.android.sleepbetter.lite.R;

public class AverageSleepEfficiencyView extends View {

    private Paint ringPaint, progressPaint;
    private int accentColor, goodColor, badColor;
    /**
     * Fractions where 1 is a full circle, since onDraw multiplies them by 360.
     */
    private float targetEfficiency, currentEfficiency;
    private int ringWidth;
    private RectF arcBounds;
    /**
     * -90 degrees is the top of the circle in Canvas arc angles.
     */
    private final int startAngle = -90;
    private int viewWidth = -1, viewHeight = -1;

    public AverageSleepEfficiencyView(Context context) {
        super(context);
        initPaints();
    }

    public AverageSleepEfficiencyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public AverageSleepEfficiencyView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaints();
    }

    private void initPaints() {
        ringWidth = getResources().getDimensionPixelSize(R.dimen.insights_tags_efficiency_ring_width);
        accentColor = getResources().getColor(R.color.accent);
        goodColor = getResources().getColor(R.color.efficiency_green);
        badColor = getResources().getColor(R.color.efficiency_red);

        ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(ringWidth);
        ringPaint.setColor(accentColor);

        progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(ringWidth);
    }

    private void updateBounds() {
        // Insets by half the stroke so the stroke stays inside the content size; before the first
        // onSizeChanged this gives a negative rectangle, which onDraw never uses while viewWidth
        // is still -1.
        arcBounds = new RectF(getPaddingLeft() + ringWidth / 2, getPaddingTop() + ringWidth / 2,
                getPaddingLeft() + viewWidth - ringWidth / 2, getPaddingTop() + viewHeight - ringWidth / 2);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (viewWidth <= 1) {
            return;
        }

        // Past the target, the progress arc is drawn first and a 4-degree accent tick ends at the
        // target angle; for example, target 0.75 puts the tick from 176 to 180 degrees. Otherwise
        // the accent arc marks the target and the progress arc covers part of it.
        if (currentEfficiency > targetEfficiency) {
            canvas.drawArc(arcBounds, startAngle, 360 * currentEfficiency, false, progressPaint);
            canvas.drawArc(arcBounds, startAngle + targetEfficiency * 360 - 4, 4, false, ringPaint);
        } else {
            canvas.drawArc(arcBounds, startAngle, 360 * targetEfficiency, false, ringPaint);
            canvas.drawArc(arcBounds, startAngle, 360 * currentEfficiency, false, progressPaint);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        viewWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        viewHeight = getHeight() - getPaddingTop() - getPaddingBottom();

        updateBounds();
    }

    public void setEfficiency(float targetEfficiency, float currentEfficiency) {
        this.targetEfficiency = targetEfficiency;

        // Green when the current value meets or exceeds the target, red otherwise; the colour is
        // decided once here, not on each animation frame.
        progressPaint.setColor(currentEfficiency >= targetEfficiency ? goodColor : badColor);

        updateBounds();
        animateEfficiency(currentEfficiency);
    }

    private void animateEfficiency(float currentEfficiency) {
        // Animates the property by name through getCurrentEfficiency and setCurrentEfficiency, so
        // renaming them breaks the animation; with only an end value given, the start is read from
        // the getter.
        ObjectAnimator animator = ObjectAnimator.ofFloat(this, "currentEfficiency", currentEfficiency);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.setDuration(500);
        animator.start();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // fill all available width and height
        setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
    }

    public float getCurrentEfficiency() {
        return currentEfficiency;
    }

    /**
     * Animator callback; each frame posts a redraw for the next animation tick.
     */
    public void setCurrentEfficiency(float currentEfficiency) {
        this.currentEfficiency = currentEfficiency;
        ViewCompat.postInvalidateOnAnimation(this);
    }
}
