/*
 * Strokes a figure whose 12 coordinates blend from the previous MorphShape to the current one as
 * progress goes from 0 to 1. setAction swaps the shapes and runs an ObjectAnimator on the
 * animationProgress property, which reaches setAnimationProgress by name. onDraw then interpolates
 * the points, picks either straight point-pair lines or the target's segments, and rotates the
 * result. Rotation is shared state: the listener adds 180 degrees to baseRotation at each start,
 * and onDraw adds 180 times progress.
 */
package app.core;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * Draws a ghost shape. Use the {@link #setAction(MorphShape, boolean)} method
 * to animate the view to a pre-defined ghost shape.
 * <p/>
 * Define a path with 12 specified coordinates, whereas each coordinate needs
 * to be specified in relative coordinates [0, 1] to the wanted width.
 */
public class GhostShapeView extends View {

    /**
     * Shared instances; setAction tells shapes apart by class only.
     */
    public static final MorphShape PLUS_SHAPE = new PlusShape();
	public static final MorphShape CIRCLE_SHAPE = new SleepGraphPreset();
	public static final MorphShape ARROW_SHAPE = new ArrowShape();

    private int paddingLeft;
	private float size;
	private Paint paint;
	private Path path;
	private MorphShape shape;
	private MorphShape previousShape;
	private float progress;
	private final float coordinates[] = new float[12];
	private float baseRotation = 0f;
	private ObjectAnimator transitionAnimator;
    private float animRotation = 0f;

    public GhostShapeView(Context context) {
		super(context);
		init(context, null);
	}

	public GhostShapeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public GhostShapeView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context, attrs);
	}

	protected void init(Context context, AttributeSet attrs) {
		float strokeWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2f, context.getResources().getDisplayMetrics());

        path = new Path();
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(Color.WHITE);
		paint.setStrokeWidth(strokeWidth);
		paint.setStyle(Paint.Style.STROKE);
		setAction(CIRCLE_SHAPE, false);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
        paddingLeft = getPaddingLeft();
        // Side of the square drawing area. The left padding is used for both sides and also as the
        // top offset: 200 by 160 with padding 10 gives 140.
        size = Math.min(w, h) - paddingLeft * 2;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		if (shape == null) {
			return;
		}

        float previousProgress = 1.0f - progress;
		for (int i = 0; i < coordinates.length; i++) {
			// Linear blend scaled to pixels: target 0.8, previous 0.2 and progress 0.25 give
			// 0.8*0.25 + 0.2*0.75 = 0.35, and 0.35 times 140 plus 10 is 59.
			coordinates[i] = paddingLeft + (shape.coordinates[i] * progress + previousShape.coordinates[i] * previousProgress) * size;
		}

		path.reset();
		// Past 0.9 the target's segments are drawn, each as a polyline through its points up to
		// end exclusive. Before that, and for shapes without segments, three separate lines join
		// points 0-1, 2-3 and 4-5.
		if (progress > 0.9f && !shape.getSegments().isEmpty()) {
			for (PathSegment segment : shape.getSegments()) {
				path.moveTo(coordinates[segment.start], coordinates[segment.start + 1]);
				for (int i = segment.start + 2; i < segment.end; i += 2) {
					path.lineTo(coordinates[i], coordinates[i + 1]);
				}

			}
		} else {
			for (int i = 0; i < coordinates.length; i += 4) {
				path.moveTo(coordinates[i], coordinates[i + 1]);
				path.lineTo(coordinates[i + 2], coordinates[i + 3]);
			}
		}

        canvas.save();
        // Spins the figure 180 degrees over a transition around the view centre, on top of
        // baseRotation.
        animRotation =  180.f * progress;
        canvas.rotate(baseRotation + animRotation, getWidth() / 2, getHeight() / 2);
		canvas.drawPath(path, paint);
        canvas.restore();
	}

	/**
	 * Setter reached through the animator's property name; renaming it stops the animation from
	 * reaching it.
	 */
	public void setAnimationProgress(float progress) {
		this.progress = progress;

		postInvalidateOnAnimation();
	}

	public void setColor(int color) {
		paint.setColor(color);

		postInvalidateOnAnimation();
	}

    /**
     * Switches to the given {@link MorphShape}, animating the change if requested.
     */
	public void setAction(MorphShape newShape, boolean animated) {
		if (newShape == null) return;

		// First shape: previous and current are the same, so the blend gives that shape whatever
		// progress is, and with progress still 0 it is drawn as three point-pair lines.
		if (shape == null) {
			shape = newShape;
			previousShape = newShape;

			postInvalidateOnAnimation();
			return;
		}

        // A shape of the same class is ignored even if it is another instance.
        if (shape.getClass().equals(newShape.getClass()))
            return;

        if (transitionAnimator != null) {
            transitionAnimator.cancel();
        }
        previousShape = shape;
		shape = newShape;

        // Only a non-zero offset replaces baseRotation; shapes with offset 0 keep the current
        // value.
        if (newShape.getRotationOffset() != 0f) {
            baseRotation = newShape.getRotationOffset();
        }

		ObjectAnimator animator = ObjectAnimator.ofFloat(this, "animationProgress",
                0.0f, 1.0f);
		// With animated false the animator still runs with zero duration, so progress jumps to 1
		// and the listener still adjusts the rotation.
		animator.setDuration(animated ? 320 : 0);
		animator.setInterpolator(Interpolators.getInterpolator());
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                // Trace to ARROW_SHAPE from 0: baseRotation is set to 180 and becomes 360 here.
                // Frames draw at 360 + 180*progress, ending at 540, which looks like 180. At the
                // end it wraps to 0, so later frames draw at 0 + 180. A plus shape from 0 gets 180
                // here and ends drawn at 360.
                baseRotation += 180.0f;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // wrap the rotation back to zero after a full turn
                if (baseRotation == 360f) {
                    baseRotation = 0f;
                }
            }
        });
		transitionAnimator = animator;
		animator.start();
	}

}
