/*
 * Draws a circular progress ring that can turn into a completion badge. The ratio progress/max
 * sets how far a solid pie is swept from 12 o'clock, and the rest of the pie uses the other tint.
 * The inner oval is then erased inside an offscreen layer, which leaves a ring strokeWidth thick.
 * showCompleteAnimationProgress runs from 0 to 1 and grows a green disc with a checkmark from the
 * centre. The ring is hidden once that value reaches 1. Bounds are computed in onSizeChanged and
 * reused on every draw.
 */
package app.core;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.dradatro.android.sleepbetter.lite.R;

public class CircleProgressView extends View {

    /**
     * Shared by both arc halves and the green disc, so its colour is set again before each draw.
     */
    private Paint arcPaint;
    /**
     * DST_OUT removes whatever lies beneath its shape, so it must only draw inside the saved
     * layer, or it would also erase the view's background.
     */
    private Paint clearPaint;

    /**
     * Ring thickness: 4dp converted to pixels, e.g. 12px on a screen with density 3.
     */
    private float strokeWidth;
    private RectF outerBounds;
    private RectF innerBounds;

    private Drawable checkmark;
    private Rect checkBounds;
    private RectF centerBounds;

    /**
     * At 0 only the ring is drawn, at 1 only the badge, and in between both are drawn.
     */
    private float showCompleteAnimationProgress = 0.0f;

    private float progress;
    private float max;

    private boolean swapColors = false;

    public CircleProgressView(Context context) {
        super(context);
        init();
    }

    public CircleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CircleProgressView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        arcPaint.setStyle(Paint.Style.FILL);

        clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        clearPaint.setStyle(Paint.Style.FILL);
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));

        strokeWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());

        progress = 0;
        max = 100;

        outerBounds = new RectF();
        innerBounds = new RectF();
        centerBounds = new RectF();
        checkBounds = new Rect();

        checkmark = getResources().getDrawable(R.drawable.img_checkmark);

        // Layout previews show the ring at 65% so it is visible without runtime data.
        if (isInEditMode()) {
            progress = 65;
        }
    }

    public void setProgress(float progress) {
        // Only the upper end is clamped, and it uses max as it is at call time, so lowering max
        // afterwards does not clamp progress again.
        this.progress = Math.min(progress, max);
        invalidate();
    }

    public void setMax(float max) {
        this.max = max;
        invalidate();
    }

    public void setSwapColors(boolean swapColors) {
        this.swapColors = swapColors;
        // Swapping the colours also restarts the ring from empty.
        setProgress(0);
    }

    public void toggleSwapColors() {
        setSwapColors(!swapColors);
    }

    public void setShowCompleteAnimationProgress(float showCompleteAnimationProgress) {
        this.showCompleteAnimationProgress = showCompleteAnimationProgress;
        invalidate();
    }

    public void startCompleteAnimation(long duration) {
        // The animator finds setShowCompleteAnimationProgress by its property name, so renaming
        // that setter stops the animation. With a single value it animates from the current value
        // to 1.
        ValueAnimator animator = ObjectAnimator.ofFloat(this, "showCompleteAnimationProgress", 1.0f);
        animator.setDuration(duration);
        animator.setInterpolator(Interpolators.getInterpolator());
        animator.start();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Uses the padded content area without forcing a square, so a non-square view draws an
        // ellipse.
        outerBounds.left = getPaddingLeft();
        outerBounds.top = getPaddingTop();
        outerBounds.right = getWidth() - getPaddingRight();
        outerBounds.bottom = getHeight() - getPaddingBottom();

        // Inset by strokeWidth on every side; erasing this oval leaves a ring of that width.
        innerBounds.left = (outerBounds.left + strokeWidth);
        innerBounds.top = (outerBounds.top + strokeWidth);
        innerBounds.right = (outerBounds.right - strokeWidth);
        innerBounds.bottom = (outerBounds.bottom - strokeWidth);

        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Nothing is drawn before the first layout gives the view a width.
        if (outerBounds.width() <= 0) {
            return;
        }

        if (showCompleteAnimationProgress < 1.0f) {
            int colorFilled = swapColors ? Color.argb(77, 24, 147, 221) : Color.argb(255, 24, 147, 221);
            int colorUnfilled = swapColors ? Color.argb(255, 24, 147, 221) : Color.argb(77, 24, 147, 221);
            // e.g. progress 25 with max 100 gives 0.25 * 360 = 90 degrees of solid arc.
            float progressAngle = (progress / max) * 360f;

            // Drawing into an offscreen layer keeps the DST_OUT erase confined to the arcs drawn
            // here.
            int checkpoint = canvas.saveLayer(0, 0, getWidth(), getHeight(), null, Canvas.HAS_ALPHA_LAYER_SAVE_FLAG |
                    Canvas.FULL_COLOR_LAYER_SAVE_FLAG |
                    Canvas.CLIP_TO_LAYER_SAVE_FLAG);

            arcPaint.setColor(colorFilled);
            // A start angle of -90 is 12 o'clock. useCenter makes a filled wedge, and the second
            // arc covers the remaining 360 - progressAngle degrees.
            canvas.drawArc(outerBounds, -90f, progressAngle, true, arcPaint);
            arcPaint.setColor(colorUnfilled);
            canvas.drawArc(outerBounds, -90f + progressAngle, 360f - progressAngle, true, arcPaint);

            // punch out the inner circle so only a ring remains
            canvas.drawOval(innerBounds, clearPaint);

            // Composites the layer, now shaped as a ring, onto the view.
            canvas.restoreToCount(checkpoint);
        }


        if (showCompleteAnimationProgress > 0.0f) {

            // The disc's diameter follows the outer width for both axes, so it stays a circle.
            // e.g. width 200 at progress 0.5 gives a 100px disc centred in the view.
            float w = outerBounds.width() * showCompleteAnimationProgress;
            centerBounds.left = getWidth() / 2 - w / 2.0f;
            centerBounds.top = getHeight() / 2 - w / 2.0f;
            centerBounds.right = getWidth() / 2 + w / 2.0f;
            centerBounds.bottom = getHeight() / 2 + w / 2.0f;

            arcPaint.setColor(Color.argb(255, 100, 199, 88));
            canvas.drawOval(centerBounds, arcPaint);

            // The checkmark is 35% of the disc's size, e.g. 200 * 0.5 * 0.35 = 35px square.
            float checkWidth = outerBounds.width() * showCompleteAnimationProgress * 0.35f;
            // getWidth() / 2 is integer division, and the edges are rounded because Drawable
            // bounds are an integer Rect.
            checkBounds.left = Math.round(getWidth() / 2 - checkWidth / 2.0f);
            checkBounds.top = Math.round(getHeight() / 2 - checkWidth / 2.0f);
            checkBounds.right = Math.round(getWidth() / 2 + checkWidth / 2.0f);
            checkBounds.bottom = Math.round(getHeight() / 2 + checkWidth / 2.0f);

            checkmark.setBounds(checkBounds);
            checkmark.draw(canvas);
        }


    }
}
