/*
 * Draws a filled circle in two alphas, with an icon on top, all centred in the view. The outer
 * circle is translucent and sized from the view width; the inner one is opaque. A ValueAnimator
 * drives onAnimationUpdate, which sets the three radii that onDraw reads, and reset cancels it and
 * sets them back to zero. Nothing is drawn until both a color and a percentage are set.
 */
package app.core;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.OvershootInterpolator;

public class BubbleView extends View implements ValueAnimator.AnimatorUpdateListener {

    private Paint paint;
    private ValueAnimator animator;

    /**
     * -1 marks no color yet; an opaque white also resolves to -1 and is then treated the same way.
     */
    private int colorValue = -1;

    private float outerRadius;
    private float innerRadius;
    private float maxRadius;

    private Drawable icon;
    private float iconRadius;
    private int currentIconRadius;
    private float iconSize;

    private float percentage = -1.f;

    public BubbleView(Context context) {
        super(context);
        initView();
    }

    public BubbleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public BubbleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    public void initView() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);

        // Target inner radius of 30dp; the animation stops at 0.9, so the inner circle settles at
        // 27dp.
        maxRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, getResources().getDisplayMetrics());
        iconSize = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, getResources().getDisplayMetrics()));

        // The overshoot interpolator pushes the value past 0.9 for a moment before it settles
        // there, so all radii briefly grow beyond their end size.
        animator = ValueAnimator.ofFloat(0.0f, 0.9f);
        animator.setInterpolator(new OvershootInterpolator());
        animator.setDuration(400);
        animator.addUpdateListener(this);
    }

    public void setColorId(int colorResourceId) {
        colorValue = getResources().getColor(colorResourceId);
        paint.setColor(colorValue);
        invalidate();
    }

    public void setDrawableResourceId(int resourceId) {
        icon = getResources().getDrawable(resourceId).mutate();// own copy, so setAlpha does not touch the shared drawable state
        // The icon is drawn at about 69 percent opacity, 175 of 255.
        icon.setAlpha(175);
        iconRadius = Math.round(iconSize / 2.0f);
        // Empty bounds keep the icon invisible until an animation frame gives it a radius.
        icon.setBounds(0, 0, 0, 0);

        invalidate();
    }

    public void startAnimation(long delay) {
        animator.setStartDelay(delay);
        animator.start();
    }

    public void reset() {
        animator.cancel();
        this.outerRadius = 0.0f;
        this.innerRadius = 0.0f;
        this.currentIconRadius = 0;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (colorValue == -1 || percentage == -1.0f) {
            return;
        }

        canvas.save();
        // Moving the origin to the centre lets the circles and the icon bounds be given around
        // 0,0; integer division drops half a pixel on odd sizes.
        canvas.translate(getWidth() / 2, getHeight() / 2);

        paint.setAlpha(100);
        canvas.drawCircle(0, 0, outerRadius, paint);

        paint.setAlpha(255);
        canvas.drawCircle(0, 0, innerRadius, paint);

        if (icon != null) {
            icon.setBounds(-currentIconRadius, -currentIconRadius,
                    currentIconRadius, currentIconRadius);
            icon.draw(canvas);
        }

        canvas.restore();
    }

    public float getPercentage() {
        return percentage;
    }

    public void setPercentage(float percentage) {
        this.percentage = percentage;
    }

    public Rect getIconBounds() {
        // Both lengths are based on 30dp, so this is a 60dp square; layout uses it as the smallest
        // box a bubble gets.
        int size = Math.round(Math.max(maxRadius * 2.0f, iconSize));
        return new Rect(0, 0, size, size);
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        Float v = (Float) animation.getAnimatedValue();
        // Example with width 200 and v 0.9: outer radius (100 - 10) * 0.9 = 81, and inner radius
        // maxRadius * 0.9. An iconRadius of 45 gives round(40.5) = 41.
        this.outerRadius = (getWidth() / 2 - 10) * v;
        this.innerRadius = maxRadius * v;
        currentIconRadius = Math.round(iconRadius * v);

        invalidate();
    }
}
