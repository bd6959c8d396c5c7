/*
 * Draws a stroked figure, white by default, whose twelve coordinates are blended between the
 * previous and the current ActionShape. setShape swaps the shapes and starts an ObjectAnimator
 * that drives setAnimationProgress from 0 to 1, and each progress change schedules a redraw.
 * onDraw scales the unit coordinates by the size and offset set in onSizeChanged. It then rotates
 * the canvas by a base angle plus 180 degrees times the progress. The first setShape, made from
 * init, sets both shapes to the same value, so onDraw always has a previous shape to read.
 */
package com.dradatro.android.sleep.view.actionview;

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

import com.dradatro.android.sleep.util.AnimationUtil;

public class ActionView extends View {

	public static final ActionShape SHAPE_A = new ShapeC();
	public static final ActionShape SHAPE_B = new ShapeD();
	public static final ActionShape SHAPE_C = new ShapeB();

	private ActionShape shape, previousShape;
	/**
	 * Holds the blended pixel coordinates as x,y pairs; its length of 12 sets how many entries of
	 * each shape's points array are read.
	 */
	private final float[] points = new float[12];
	
	private Paint paint;
	private Path path;
	
	private float animationProgress;
	private float size;
	private int offset;
	private float baseRotation = 0;
	private float rotation = 0;
	private ObjectAnimator transitionAnimator;

	public ActionView(Context context) {
		super(context);
		init(context, null);
	}

	public ActionView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public ActionView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context, attrs);
	}

	protected void init(Context context, AttributeSet attrs) {
		float strokeWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, context.getResources().getDisplayMetrics());

		path = new Path();
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(Color.WHITE);
		paint.setStrokeWidth(strokeWidth);
		paint.setStyle(Paint.Style.STROKE);
		
		// Because shape is still null here, this only assigns both shapes and starts no animation.
		setShape(SHAPE_B, false);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Only the left padding is used as the inset on both axes; e.g. 100x80 with padding 10
		// gives size 60, a square from 10 to 70.
		offset = getPaddingLeft();
		size = Math.min(w, h) - 2 * offset;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		if (shape != null) {
			// interpolate between the previous and the current shape
			for (int i = 0; i < points.length; i++) {
				// Example: current 0.5, previous 0.0, progress 0.5, size 60 and offset 10 give 10
				// + 0.25 * 60 = 25.
				points[i] = offset + (shape.points[i] * animationProgress + previousShape.points[i] * (1 - animationProgress)) * size;
			}

			path.reset();
			
			// Past 90% progress the shape's own segments are joined as polylines; earlier, and for
			// shapes without segments, the twelve values are drawn as three separate two-point
			// lines.
			if (animationProgress > .9f && !shape.getSegments().isEmpty()) {
				for (PathSegment segment : shape.getSegments()) {
					path.moveTo(points[segment.start], points[segment.start + 1]);
					
					for (int i = segment.start + 2; i < segment.end; i += 2) {
						path.lineTo(points[i], points[i + 1]);
					}
				}
			} else {
				for (int i = 0; i < points.length; i += 4) {
					path.moveTo(points[i], points[i + 1]);
					path.lineTo(points[i + 2], points[i + 3]);
				}
			}
			
			canvas.save();
			
			// baseRotation was already raised by 180 at animation start, and the figure turns a
			// further half circle as progress goes from 0 to 1.
			rotation = 180 * animationProgress;
			
			canvas.rotate(baseRotation + rotation, getWidth() / 2, getHeight() / 2);
			canvas.drawPath(path, paint);

			canvas.restore();
		}
	}

	public float getAnimationProgress() {
		return animationProgress;
	}

	/**
	 * The ObjectAnimator in setShape reaches this setter through the property name
	 * animationProgress, so renaming it breaks the animation.
	 */
	public void setAnimationProgress(float animationProgress) {
		this.animationProgress = animationProgress;
		postInvalidateOnAnimation();
	}

	public void setColor(int color) {
		paint.setColor(color);
		postInvalidateOnAnimation();
	}

	/**
	 * Null, and any shape of the same class as the current one, is ignored, so repeating a shape
	 * neither restarts nor rotates anything.
	 */
	public void setShape(final ActionShape shape, boolean rotate) {
		if (shape == null) {
			return;
		}

		if (this.shape == null) {
			this.shape = this.previousShape = shape;
			postInvalidateOnAnimation();
		} else if (!this.shape.getClass().equals(shape.getClass())) {
			if (transitionAnimator != null) {
				transitionAnimator.cancel();
			}

			this.previousShape = this.shape;
			this.shape = shape;

			if (shape.getRotation() != 0) {
				baseRotation = shape.getRotation();
			}

			ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(this, "animationProgress", 0, 1);
			// A duration of 0 still fires the listener, so without rotate the figure jumps to its
			// end state and baseRotation still advances by 180.
			objectAnimator.setDuration(rotate ? 320 : 0);
			objectAnimator.setInterpolator(AnimationUtil.getInterpolator());
			
			objectAnimator.addListener(new AnimatorListenerAdapter() {
				@Override
				public void onAnimationStart(Animator animation) {
					super.onAnimationStart(animation);
					baseRotation += 180;
				}
				
				@Override
				public void onAnimationEnd(Animator animation) {
					super.onAnimationEnd(animation);
					
					// Only the exact value 360 wraps back to 0, so transitions that start from 0
					// alternate between 0 and 180.
					if (baseRotation == 360) {
						baseRotation = 0;
					}
				}
			});
			
			transitionAnimator = objectAnimator;
			objectAnimator.start();
		}
	}
}
