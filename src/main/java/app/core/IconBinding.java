/*
 * Hosts a CircularProgressDrawable in a plain View. It reads color and ring width from attributes,
 * keeps the drawable's bounds equal to the view size, draws it over the view's own content, and
 * starts or stops its animation as visibility changes.
 */
package app.core;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.annotation.FloatRange;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.View;

public class IconBinding extends View {
    private final CircularProgressDrawable progressDrawable;

    public IconBinding(Context context) {
        this(context, null);
    }

    public IconBinding(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IconBinding(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircularProgressView, defStyleAttr, 0);

        // The defaults are green and 10 pixels when the attributes are absent.
        int progressColor = a.getColor(R.styleable.CircularProgressView_cpvProgressColor, Color.GREEN);
        int ringWidth = a.getDimensionPixelSize(R.styleable.CircularProgressView_cpvRingWidth, 10);
        a.recycle();

        // The value from DeviceUtil.getDensity becomes the drawable's size factor, which divides
        // the ring width when its animation durations are computed.
        progressDrawable = new CircularProgressDrawable(context, progressColor, ringWidth, DeviceUtil.getDensity(context));

        // The callback routes the drawable's invalidateSelf to this view; those invalidations
        // redraw only because verifyDrawable below accepts the drawable.
        progressDrawable.setCallback(this);
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        progressDrawable.draw(canvas);
    }

    public void setMode(int mode) {
        progressDrawable.setMode(mode);
    }

    public void setProgress(@FloatRange(from = 0, to = 1) float progress) {
        progressDrawable.setProgress(progress);
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // The visibility passed may belong to an ancestor; becoming visible starts the animators
        // in either mode.
        if (visibility == VISIBLE) {
            progressDrawable.start();
        } else if (progressDrawable != null) {
            progressDrawable.stop();
        }
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldw, int oldh) {
        super.onSizeChanged(width, height, oldw, oldh);
        // Setting bounds runs the drawable's onBoundsChange, which insets the arc and rescales its
        // durations to this size.
        progressDrawable.setBounds(0, 0, width, height);
    }

    @Override
    protected boolean verifyDrawable(@NonNull Drawable who) {
        boolean verified = false;
        if (who == progressDrawable) {
            verified = true;
        }
        if (!verified) {
            verified = super.verifyDrawable(who);
        }
        return verified;
    }
}
