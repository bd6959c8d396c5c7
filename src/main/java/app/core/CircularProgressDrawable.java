/*
 * Draws a ring either as a determinate progress arc over a track in the divider_light color, or as
 * an indeterminate spinner. In spinner mode two ObjectAnimators write angle and arcLength through
 * the ANGLE and ARC properties. Each repeat of the sweep animator flips growing, so draw
 * alternates between the arc's head extending and its tail catching up, while rotationOffset moves
 * each cycle's start. onBoundsChange insets the arc rectangle by the stroke and rescales both
 * durations to the ring size.
 */
package app.core;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorInt;
import android.support.annotation.FloatRange;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.util.Property;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

public class CircularProgressDrawable extends Drawable implements Animatable {
    private static final Interpolator LINEAR_INTERPOLATOR = new LinearInterpolator();
    private static final Interpolator DECELERATE_INTERPOLATOR = new DecelerateInterpolator();
    private final float ringWidth;
    private final RectF arcBounds = new RectF();
    private final Paint progressPaint;
    private final Paint trackPaint;
    /**
     * These property objects must exist before setupAnimators runs; as field initializers they are
     * created before the constructor body.
     */
    private final Property<CircularProgressDrawable, Float> ANGLE =
            new Property<CircularProgressDrawable, Float>(Float.class, "angle") {
                @Override
                public Float get(CircularProgressDrawable object) {
                    return object.getAngle();
                }

                @Override
                public void set(CircularProgressDrawable object, Float value) {
                    object.setAngle(value);
                }
            };
    private final Property<CircularProgressDrawable, Float> ARC =
            new Property<CircularProgressDrawable, Float>(Float.class, "arc") {
                @Override
                public Float get(CircularProgressDrawable object) {
                    return object.getArc();
                }

                @Override
                public void set(CircularProgressDrawable object, Float value) {
                    object.setArc(value);
                }
            };
    private int rotateDuration;
    private int sweepDuration;
    /**
     * Divides the arc width in the duration formula; the four-argument constructor sets it after
     * the animators exist, so it counts from the next bounds change.
     */
    private float sizeFactor = 1;
    private ObjectAnimator rotateAnimator;
    private ObjectAnimator sweepAnimator;
    private float angle;
    private float arcLength;
    private float sweepProgress;
    private boolean running;
    private boolean growing;
    /**
     * Degrees subtracted from angle when drawing; advanced by 60 on each switch to growing and
     * cleared by stop.
     */
    private float rotationOffset;
    // 0: progress ring, 1: indeterminate spinner
    private int mode = 1;

    public CircularProgressDrawable(Context context, @ColorInt int color, float ringWidth) {
        this.ringWidth = ringWidth;

        progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setStrokeWidth(ringWidth);
        progressPaint.setColor(color);

        trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(ringWidth);
        trackPaint.setStrokeCap(Paint.Cap.ROUND);
        trackPaint.setColor(ContextCompat.getColor(context, R.color.divider_light));

        rotateDuration = 2000;
        sweepDuration = 600;

        setupAnimators();
    }

    public CircularProgressDrawable(Context context, @ColorInt int color, float ringWidth, float sizeFactor) {
        this(context, color, ringWidth);
        this.sizeFactor = sizeFactor;
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        // While arcLength runs from 0 to 300, the growing sweep rises from 30 to 330 and the other
        // phase's sweep falls from 330 to 30. With angle 90, offset 60 and arc 100: growing gives
        // start 30 and sweep 130, otherwise start 130 and sweep 230.
        float startAngle = angle - rotationOffset;
        float sweepAngle = arcLength;
        if (!growing) {
            startAngle = startAngle + sweepAngle;
            sweepAngle = 360 - sweepAngle - 30;
            if (startAngle == 360 && sweepAngle == 30) {
                startAngle = 60;
                sweepAngle = 330;
            }
        } else {
            sweepAngle += 30;
            if (sweepAngle == 330) {
                sweepAngle = 30;
            }
        }
        // Progress mode draws the full track, then the progress arc clockwise from 270 degrees,
        // the top of the circle; the spinner fields are ignored.
        if (mode == 0) {
            canvas.drawArc(arcBounds, 0, 360, false, trackPaint);
            canvas.drawArc(arcBounds, 270, sweepProgress, false, progressPaint);
        } else {
            canvas.drawArc(arcBounds, startAngle, sweepAngle, false, progressPaint);
        }
    }

    public void setMode(int mode) {
        this.mode = mode;
        // Mode 1 restarts the animators with a cleared offset and mode 0 stops them; other values
        // are stored and drawn as the spinner but leave the animators as they are.
        switch (mode) {
            case 1:
                stop();
                start();
                break;
            case 0:
                stop();
                break;
        }
    }

    @Override
    public void setAlpha(int alpha) {
        // Alpha and color filter reach only the progress paint; the track keeps its own color.
        progressPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        progressPaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void start() {
        // The running flag makes start and stop idempotent, so repeated calls never start or
        // cancel the animators twice.
        if (isRunning()) {
            return;
        }
        running = true;
        rotateAnimator.start();
        sweepAnimator.start();
        invalidateSelf();
    }

    @Override
    public void stop() {
        if (!isRunning()) {
            return;
        }
        running = false;
        rotateAnimator.cancel();
        sweepAnimator.cancel();
        // Cancelling leaves angle, arcLength and growing where they were; only the rotation offset
        // returns to zero.
        rotationOffset = 0;
        rotationOffset = 0f;
        invalidateSelf();
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    public float getAngle() {
        return angle;
    }

    public void setAngle(float angle) {
        this.angle = angle;
        invalidateSelf();
    }

    public float getArc() {
        return arcLength;
    }

    public void setArc(float arcLength) {
        this.arcLength = arcLength;
        invalidateSelf();
    }

    public void setProgress(@FloatRange(from = 0, to = 1) float progress) {
        // For example, progress 0.25 becomes a 90-degree sweep.
        sweepProgress = 360 * progress;
        invalidateSelf();
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        // The stroke is centered on the arc path, so insetting by half the ring width plus half a
        // pixel keeps it inside the bounds: bounds 0 to 100 with ring width 10 give 5.5 to 94.5.
        arcBounds.left = bounds.left + ringWidth / 2f + 0.5f;
        arcBounds.right = bounds.right - ringWidth / 2f - 0.5f;
        arcBounds.top = bounds.top + ringWidth / 2f + 0.5f;
        arcBounds.bottom = bounds.bottom - ringWidth / 2f - 0.5f;
        updateDurations();
    }

    private void updateDurations() {
        // Continuing that example with sizeFactor 1: 89 / 48 * 0.6 ≈ 1.11, so a rotation takes
        // 2225 ms and a sweep 667 ms. With sizeFactor 3 the factor falls below 1 and is clamped,
        // keeping 2000 and 600.
        float factor = arcBounds.width() / (sizeFactor * 48);
        factor *= 0.6f;
        factor = Math.max(1, factor);
        rotateDuration = ((int) (2000 * factor));
        sweepDuration = ((int) (600 * factor));
        if (rotateAnimator != null) {
            rotateAnimator.setDuration(rotateDuration);
        }
        if (sweepAnimator != null) {
            sweepAnimator.setDuration(sweepDuration);
        }
    }

    private void setupAnimators() {
        // Given only an end value, the rotation starts from the current angle, 0 at construction,
        // and repeats linearly without end.
        rotateAnimator = ObjectAnimator.ofFloat(this, ANGLE, 360);
        rotateAnimator.setInterpolator(LINEAR_INTERPOLATOR);
        rotateAnimator.setDuration(rotateDuration);
        rotateAnimator.setRepeatMode(ValueAnimator.RESTART);
        rotateAnimator.setRepeatCount(ValueAnimator.INFINITE);

        // The sweep extends the arc to 300 degrees with deceleration and repeats without end; the
        // phase switch is driven by each repeat, not by an end.
        sweepAnimator = ObjectAnimator.ofFloat(this, ARC, 300);
        sweepAnimator.setInterpolator(DECELERATE_INTERPOLATOR);
        sweepAnimator.setDuration(sweepDuration);

        sweepAnimator.setRepeatMode(ValueAnimator.RESTART);
        sweepAnimator.setRepeatCount(ValueAnimator.INFINITE);
        sweepAnimator.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                toggleGrowing();
            }
        });
    }

    /**
     * Each time growing turns true, the offset advances 60 degrees and wraps at 360, so successive
     * cycles start further round the circle.
     */
    void toggleGrowing() {
        growing = !growing;
        if (growing) {
            rotationOffset += 60;
            rotationOffset %= 360;
        }
    }
}
