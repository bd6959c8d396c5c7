/*
 * Draws a ring that compares a current efficiency with a reference efficiency, both as fractions
 * of a full circle starting at the top. setSleepEfficiencies stores the reference, picks the
 * progress color and animates currentEfficiency, whose setter triggers the redraws. onSizeChanged
 * computes the arc bounds that onDraw needs, and onDraw does nothing before layout.
 */
package app.core;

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

/**
 * A custom {@link android.view.View} to display an animated ring graph
 * that displays the sleep efficiency of a single session.
 */
public class SleepEfficiencyRingView extends View {
    private float currentEfficiency;
    private float sleepEfficiency;
    /**
     * Canvas angles grow clockwise from three o'clock, so -90 starts every arc at twelve o'clock.
     */
    private final int startAngle = -90;

    private int ringWidth;
    private int viewWidth = -1;
    private int viewHeight = -1;

    private RectF arcBounds;
    private Paint ringPaint;
    private Paint progressPaint;

    private int accentColor;
    private int greenColor;
    private int redColor;

    public SleepEfficiencyRingView(Context context) {
        super(context);
        initPaints();
    }

    public SleepEfficiencyRingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public SleepEfficiencyRingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaints();
    }

    private void initPaints() {
        ringWidth = getResources().getDimensionPixelSize(R.dimen.insights_tags_efficiency_ring_width);
        accentColor = getResources().getColor(R.color.accent);
        greenColor = getResources().getColor(R.color.efficiency_green);
        redColor = getResources().getColor(R.color.efficiency_red);
        ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(ringWidth);
        ringPaint.setColor(accentColor);
        progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(ringWidth);
    }

    private void updateBounds() {
        // Insets the bounds by half the stroke width, so the stroke, which is centered on the arc
        // path, stays inside the view. ringWidth/2 is integer division, so a width of 9 insets by
        // 4.
        arcBounds = new RectF(getPaddingLeft() + ringWidth/2, getPaddingTop() + ringWidth/2,
                getPaddingLeft() + viewWidth - ringWidth/2, getPaddingTop() + viewHeight - ringWidth/2);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        if (viewWidth <= 1){
            return;
        }
        // Once the animated value passes the reference, the progress arc covers it and a 4-degree
        // mark in ring color is drawn ending at the reference angle. A reference of 0.5 puts the
        // mark from 86 to 90 degrees. Otherwise the reference arc is drawn first and the progress
        // arc on top of it.
        if (currentEfficiency>sleepEfficiency) {
            canvas.drawArc(arcBounds, startAngle, 360f*currentEfficiency, false, progressPaint);
            canvas.drawArc(arcBounds, startAngle + 360f*sleepEfficiency - 4f, 4, false, ringPaint);
        } else {
            canvas.drawArc(arcBounds, startAngle, 360f*sleepEfficiency, false, ringPaint);
            canvas.drawArc(arcBounds, startAngle, 360f*currentEfficiency, false, progressPaint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int measuredWidth = widthMeasureSpec;
        int desiredHeight = heightMeasureSpec;
        setMeasuredDimension(measuredWidth, desiredHeight);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        viewHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        updateBounds();
    }

    public void setSleepEfficiencies(float sleepEfficiency, float currentEfficiency){
        this.sleepEfficiency = sleepEfficiency;

        // color the arc green if over threshold
        if (currentEfficiency >= sleepEfficiency) {
            progressPaint.setColor(greenColor);
        } else {
            progressPaint.setColor(redColor);
        }
        updateBounds();
        animateEfficiency(currentEfficiency);
    }

    private void animateEfficiency(float curr) {
        // The name "currentEfficiency" is bound by reflection to setCurrentEfficiency. The ring
        // animates over 500 ms, and 0.8 ends at a 288-degree sweep.
        ObjectAnimator anim = ObjectAnimator.ofFloat(this, "currentEfficiency", curr);
        anim.setInterpolator(new DecelerateInterpolator());
        anim.setDuration(500);
        anim.start();
    }

    // this is a fake setter for the ObjectAnimator, so we can animate stuff
    public void setCurrentEfficiency(float eff){
        currentEfficiency = eff;
        ViewCompat.postInvalidateOnAnimation(this);
    }
}
