/*
 * Draws a progress ring whose filled part spans progress/max clockwise from the top.
 * animateComplete drives completeProgress from its current value to 1, which draws a growing green
 * disc with a checkmark that replaces the ring. onSizeChanged sets the outer bounds from the
 * padding and the inner bounds 4 dp further in. onDraw paints both arcs as a full pie in an
 * offscreen layer and then punches out the inner oval, leaving a ring.
 */
package com.dradatro.android.sleep.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.dradatro.android.sleep.util.AnimationUtil;
import com.dradatro.android.sleepbetter.lite.R;

public class CircularProgressView extends View {
	private Paint fillPaint;
	private Paint clearPaint;

	/**
	 * Ring thickness: 4 dp converted to pixels.
	 */
	private float inset;

	private float progress;
	private float max;
	private boolean swapColors = false;

	private RectF outerBounds;
	private RectF innerBounds;
	private RectF circleBounds;
	private Rect checkBounds;

	private Drawable checkmark;

	/**
	 * At 0 only the ring is drawn, between 0 and 1 both are drawn, and at 1 only the completion
	 * disc is drawn.
	 */
	private float completeProgress = 0;

	public CircularProgressView(Context context) {
		super(context);
		initialize();
	}

	public CircularProgressView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initialize();
	}

	public CircularProgressView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initialize();
	}

	private void initialize() {
		fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		fillPaint.setStyle(Paint.Style.FILL);

		clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		clearPaint.setStyle(Paint.Style.FILL);
		clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));

		inset = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());

		progress = 0;
		max = 100f;

		outerBounds = new RectF();
		innerBounds = new RectF();
		circleBounds = new RectF();
		checkBounds = new Rect();

		checkmark = getResources().getDrawable(R.drawable.img_checkmark);

		if (this.isInEditMode()) {
			progress = 65;
		}
	}

	public void setProgress(float progress) {
		// Clamped to max only; e.g. 150 with max 100 becomes 100, a full circle.
		this.progress = Math.min(progress, max);

		invalidate();
	}

	public void setMax(float max) {
		this.max = max;

		invalidate();
	}

	public void setSwapColors(boolean swap) {
		swapColors = swap;

		// Swapping also resets progress to 0.
		setProgress(0);
	}

	public void toggleSwapColors() {
		setSwapColors(!swapColors);
	}

	public float getShowCompleteAnimationProgress() {
		return completeProgress;
	}

	public void setShowCompleteAnimationProgress(float p) {
		completeProgress = p;

		invalidate();
	}

	public void animateComplete(long duration) {
		// The animator finds setShowCompleteAnimationProgress and getShowCompleteAnimationProgress
		// by this property name, so renaming them breaks the animation; it runs from the current
		// value to 1.
		ObjectAnimator oa = ObjectAnimator.ofFloat(this, "showCompleteAnimationProgress", 1);
		oa.setDuration(duration);
		oa.setInterpolator(AnimationUtil.getDefaultInterpolator());
		oa.start();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);

		outerBounds.left = getPaddingLeft();
		outerBounds.top = getPaddingTop();
		outerBounds.right = getWidth() - getPaddingRight();
		outerBounds.bottom = getHeight() - getPaddingBottom();

		innerBounds.left = outerBounds.left + inset;
		innerBounds.top = outerBounds.top + inset;
		innerBounds.right = outerBounds.right - inset;
		innerBounds.bottom = outerBounds.bottom - inset;

		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// Before the first size change the bounds are empty, so nothing is drawn.
		if (outerBounds.width() <= 0) {
			return;
		}

		if (completeProgress < 1) {
			// Both colors share one RGB value: the progress part is opaque and the rest has alpha
			// 0x4D, or the reverse when swapped.
			int primaryColor = (swapColors ? 0x4D1893DD : 0xFF1893DD);
			int secondaryColor = (swapColors ? 0xFF1893DD : 0x4D1893DD);

			// E.g. progress 25 of max 100 gives a 90° arc starting at -90°, the top, followed by
			// the remaining 270° in the other color.
			final float mainArcAngle = 360f * (progress / max);
			// Drawing into a separate layer lets the DST_OUT oval clear only the pie just drawn,
			// not what lies beneath this view.
			int save = canvas.saveLayer(0f, 0f, getWidth(), getHeight(), null, Canvas.HAS_ALPHA_LAYER_SAVE_FLAG | Canvas.FULL_COLOR_LAYER_SAVE_FLAG | Canvas.CLIP_TO_LAYER_SAVE_FLAG);

			fillPaint.setColor(primaryColor);
			canvas.drawArc(outerBounds, -90f, mainArcAngle, true, fillPaint);

			fillPaint.setColor(secondaryColor);
			canvas.drawArc(outerBounds, -90f + mainArcAngle, 360f - mainArcAngle, true, fillPaint);

			canvas.drawOval(innerBounds, clearPaint);
			canvas.restoreToCount(save);
		}

		if (completeProgress > 0) {
			// Disc and checkmark are centered on the whole view and grow with completeProgress.
			// E.g. an outer width of 100 at 0.5 gives a 50 px disc and a 17.5 px checkmark square,
			// rounded to whole pixels.
			float circleDiameter = outerBounds.width() * completeProgress;
			circleBounds.left = getWidth() / 2 - circleDiameter / 2f;
			circleBounds.top = getHeight() / 2 - circleDiameter / 2f;
			circleBounds.right = getWidth() / 2 + circleDiameter / 2f;
			circleBounds.bottom = getHeight() / 2 + circleDiameter / 2f;

			fillPaint.setColor(0xFF64C758);
			canvas.drawOval(circleBounds, fillPaint);

			circleDiameter = outerBounds.width() * completeProgress * .35f;
			checkBounds.left = Math.round(getWidth() / 2 - circleDiameter / 2f);
			checkBounds.top = Math.round(getHeight() / 2 - circleDiameter / 2f);
			checkBounds.right = Math.round(getWidth() / 2 + circleDiameter / 2f);
			checkBounds.bottom = Math.round(getHeight() / 2 + circleDiameter / 2f);
			checkmark.setBounds(checkBounds);
			checkmark.draw(canvas);
		}
	}

}
