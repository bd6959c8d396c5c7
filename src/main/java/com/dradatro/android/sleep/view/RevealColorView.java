/*
 * Animates a solid color spreading out from a point as a growing circle, and shrinking back into a
 * point to uncover the color beneath. The constructor adds one oval child view that starts
 * invisible at scale zero, and onMeasure sizes it to twice the container's diagonal. reveal and
 * hide then center the circle on the given point, set its starting scale and animate it. Both
 * methods share the circle, the running animator and the last revealed color, and each cancels the
 * running animation before it starts its own. When a reveal ends, the container's background takes
 * the color and the circle is hidden again.
 */
package com.dradatro.android.sleep.view;

import android.animation.Animator;
import android.animation.Animator.AnimatorListener;
import android.content.Context;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.view.animation.Interpolator;

import app.core.Interpolators;

public class RevealColorView extends ViewGroup {

    private View circleView;
    private ShapeDrawable circleDrawable;

    /**
     * Holds the most recent reveal or hide animation, so the next call can cancel it before
     * starting its own.
     */
    private ViewPropertyAnimator animator;

    private Interpolator revealInterpolator = Interpolators.getDefault();
    private Interpolator hideInterpolator = Interpolators.getDefault();

    /**
     * Color of the last reveal that ran. reveal does nothing when asked for this same color, and
     * hide resets it to 0.
     */
    private int color;

    public RevealColorView(Context context) {
        this(context, null);
    }

    public RevealColorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RevealColorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // In the layout editor no circle is created, so circleView and circleDrawable stay null
        // there.
        if (!isInEditMode()) {

            circleView = new View(context);
            addView(circleView);

            circleDrawable = new ShapeDrawable(new OvalShape());
            circleView.setBackground(circleDrawable);
            // The circle starts hidden and at scale zero, so nothing shows until reveal enlarges
            // it.
            circleView.setVisibility(View.INVISIBLE);
            circleView.setScaleX(0);
            circleView.setScaleY(0);

        }

    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Places the circle at the top-left with its measured size; its visible position comes
        // from the translation set in positionCircle, not from layout.
        if (circleView != null) {
            circleView.layout(0, 0, circleView.getMeasuredWidth(), circleView.getMeasuredHeight());
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = MeasureSpec.getSize(widthMeasureSpec);
        int h = MeasureSpec.getSize(heightMeasureSpec);

        setMeasuredDimension(w, h);

        // The diameter is twice the diagonal. A 600 x 800 view has a diagonal of 1000, so the
        // circle is 2000 px square, and at scale 1 its radius equals the diagonal and covers the
        // view even from a corner.
        int diag = (int) ((float) Math.sqrt((w * w) + (h * h)) * 2 / 1f);
        int circleSpec = MeasureSpec.makeMeasureSpec(diag, MeasureSpec.EXACTLY);
        if (circleView != null) {
            circleView.measure(circleSpec, circleSpec);
        }
    }

    public void setRevealInterpolator(Interpolator interpolator) {
        this.revealInterpolator = interpolator;
    }

    public void setHideInterpolator(Interpolator interpolator) {
        this.hideInterpolator = interpolator;
    }

    public void reveal(int x, int y, int color, AnimatorListener listener) {
        reveal(x, y, color, 300, listener);
    }

    public void reveal(int x, int y, final int color, long duration, final AnimatorListener listener) {
        // A repeated reveal with the current color does nothing, and the listener gets no
        // callbacks for it.
        if (color != this.color) {
            this.color = color;
            if (animator != null) {
                animator.cancel();
            }

            circleDrawable.getPaint().setColor(color);
            circleView.setVisibility(View.VISIBLE);
            // revealScale returns 0.5 to 1 depending on how far the point is from the center, so
            // the finished circle reaches every corner.
            float scaleFactor = revealScale(x, y);
            float scale = scaleFactor * 1;
            // The circle is first centered on the point at scale zero, so the animation grows from
            // there.
            positionCircle(circleView, x, y, 0);

            animator = circleView.animate().scaleX(scale).scaleY(scale).setDuration(duration)
                    .setListener(new AnimatorListener() {

                        @Override
                        public void onAnimationStart(Animator animation) {
                            if (listener != null) {
                                listener.onAnimationStart(animation);
                            }
                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {
                            if (listener != null) {
                                listener.onAnimationRepeat(animation);
                            }
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // The view's own background is painted with the color before the
                            // circle is hidden, so the circle disappears with no visible change.
                            setBackgroundColor(color);
                            circleView.setVisibility(View.INVISIBLE);
                            if (listener != null) {
                                listener.onAnimationEnd(animation);
                            }
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {
                            if (listener != null) {
                                listener.onAnimationCancel(animation);
                            }
                        }
                    });

            animator.setInterpolator(revealInterpolator);
            animator.start();
        }
    }

    public void hide(int x, int y, int color, AnimatorListener listener) {
        hide(x, y, color, 300, listener);
    }

    public void hide(int x, int y, int color, long duration) {
        hide(x, y, color, duration, null);
    }

    public void hide(int x, int y, int color, long duration, final AnimatorListener listener) {
        // Clearing the stored color means any later reveal with a nonzero color runs, even one
        // with the color shown before.
        this.color = 0;
        if (animator != null) {
            animator.cancel();
        }

        circleView.setVisibility(View.VISIBLE);
        // The target color becomes the background first, so the shrinking circle uncovers it.
        setBackgroundColor(color);
        // The shrink starts from the circle's current scale, moved to the new point, so hiding in
        // the middle of a reveal continues from the present size.
        float scale = circleView.getScaleX();
        positionCircle(circleView, x, y, scale);

        animator = circleView.animate().scaleX(0).scaleY(0).setDuration(duration)
                .setListener(new AnimatorListener() {

                    @Override
                    public void onAnimationStart(Animator animation) {
                        if (listener != null) {
                            listener.onAnimationStart(animation);
                        }
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {
                        if (listener != null) {
                            listener.onAnimationRepeat(animation);
                        }
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        circleView.setVisibility(View.INVISIBLE);
                        if (listener != null) {
                            listener.onAnimationEnd(animation);
                        }
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                        if (listener != null) {
                            listener.onAnimationCancel(animation);
                        }
                    }
                });

        animator.setInterpolator(hideInterpolator);
        animator.start();
    }

    /**
     * Translates the circle so that its center lands on (x, y) and sets the pivot at its center,
     * so scaling grows and shrinks around that point. For example, a 2000 px circle with x = 100
     * gets a translationX of -900. It reads the laid-out size, so it depends on onLayout having
     * run.
     */
    private void positionCircle(View circle, int x, int y, float scale) {
        int width = circle.getWidth() / 2;
        int height = circle.getHeight() / 2;
        circle.setTranslationX(x - width);
        circle.setTranslationY(y - height);
        circle.setPivotX(width);
        circle.setPivotY(height);
        circle.setScaleX(scale);
        circle.setScaleY(scale);
    }

    /**
     * Divides the point's distance from the center by the half-diagonal and maps the result
     * linearly onto 0.5 to 1. The center gives 0.5, a radius of half the diagonal, which just
     * reaches the corners; a corner gives 1, a radius of the full diagonal. Points outside the
     * view give more than 1.
     */
    private float revealScale(int x, int y) {
        float width = getWidth() / 2.0f;
        float height = getHeight() / 2.0f;
        float viewRatio = (float) Math.sqrt(width * width + height * height);
        float distX = width - x;
        float distY = height - y;
        float distRatio = (float) (Math.sqrt(distX * distX + distY * distY)) / viewRatio;
        float scale = distRatio * 0.5f + 0.5f;
        return scale;
    }

}
