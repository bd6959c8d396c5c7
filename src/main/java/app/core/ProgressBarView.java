/*
 * Draws a horizontal bar: the left part, up to a fraction of the width, in the progress colour,
 * and the rest in the empty colour. setProgress redraws right away. setAnimatedProgress runs an
 * ObjectAnimator on the "progress" property from 0 to the target over 500 ms. If the view has no
 * width yet, that animation waits until onSizeChanged.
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

public class ProgressBarView extends View {
    private int width = 0;
    private int height = 0;

    /**
     * The default empty colour is black with a small alpha, so the track shows as a faint tint.
     */
    private Paint emptyPaint = new Paint();
    private Paint progressPaint;

    /**
     * Fraction of the width to fill. A value of 1 fills the bar completely.
     */
    private float progress;
    private ObjectAnimator animator;
    /**
     * Set when an animation is requested before the view has a size. It is cleared once
     * onSizeChanged starts the animation.
     */
    private boolean pendingAnimation;

    public ProgressBarView(Context context) {
        this(context, null);
    }

    public ProgressBarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProgressBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        emptyPaint.setAntiAlias(true);
        emptyPaint.setStyle(Paint.Style.FILL);
        emptyPaint.setColor(0x11000000);

        progressPaint = new Paint();
        progressPaint.setAntiAlias(true);
        progressPaint.setStyle(Paint.Style.FILL);
        progressPaint.setColor(getResources().getColor(R.color.primary_light));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        width = w;
        height = h;

        // Starts an animation that was deferred by animateTo, now that a width exists to draw
        // against.
        if (pendingAnimation) {
            animator.start();
            pendingAnimation = false;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Works out to width × progress. For example, width 400 and progress 0.25 give 100, so
        // 0..100 is filled and 100..400 is empty.
        float endX = width / 100.0f * progress * 100.0f;

        int splitX = (int) endX;

        // Skips the filled rect when it would be empty, and skips the empty rect when the bar is
        // full. A progress above 1 draws the fill past width.
        if ((int) endX > 0) {
            canvas.drawRect(0, 0, splitX, height, progressPaint);
        }

        if ((int) endX < width) {
            canvas.drawRect(splitX, 0, width, height, emptyPaint);
        }
    }

    public float getProgress() {
        return progress;
    }

    /**
     * Also the setter the animator calls on each frame, through the "progress" property name.
     */
    public void setProgress(float progress) {
        this.progress = progress;

        ViewCompat.postInvalidateOnAnimation(this);
    }

    public void setAnimatedProgress(float endProgress) {
        animateTo(endProgress);
    }

    /**
     * Every call builds a new animator that starts from 0, not from the current progress. An
     * earlier animator is not cancelled here.
     */
    private void animateTo(float endProgress) {
        animator = ObjectAnimator.ofFloat(this, "progress", 0.0f, endProgress);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.setDuration(500);

        // Without a width yet, the animation starts once onSizeChanged is called
        if (width > 0) {
            animator.start();
        } else {
            pendingAnimation = true;
        }
    }

    public void setProgressColor(int color) {
        progressPaint.setColor(color);
    }

    public void setProgressColorResource(int colorResId) {
        progressPaint.setColor(getResources().getColor(colorResId));
    }

    public void setEmptyColor(int color) {
        emptyPaint.setColor(color);
    }

    public void setEmptyColorResource(int colorResId) {
        emptyPaint.setColor(getResources().getColor(colorResId));
    }
}
