/*
 * Draws one bubble as a translucent outer disc, an opaque inner disc and a centred drawable, all
 * grown together by a ValueAnimator. setColorId, setPercentage and setDrawableResourceId configure
 * the bubble, and nothing is drawn until both a colour and a percentage are set. animateIn starts
 * the animator, and each update in onAnimationUpdate rescales the three radii and redraws. reset
 * cancels the animator and collapses the radii to zero.
 */
package com.dradatro.android.sleep.view.ghostbubbles;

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

public class GhostBubbleView extends View implements ValueAnimator.AnimatorUpdateListener {
	private Paint fillPaint;

	private Drawable drawable;
	private ValueAnimator animator;

	private int colorId = -1;
	private float size;
	private float maxDrawableRadius;

	private float innerRadius;
	private float outerRadius;
	private int drawableRadius;
	private float internalRadius;

	private float percentage = -1f;

	public GhostBubbleView(Context context) {
		super(context);
		init();
	}

	public GhostBubbleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public GhostBubbleView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	public void init() {
		fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		fillPaint.setStyle(Paint.Style.FILL);

		// internalRadius and size are both 30dp, so getMinimumSize reports a 60dp square, the
		// larger of twice the first and the second.
		this.internalRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, getResources().getDisplayMetrics());
		this.size = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, getResources().getDisplayMetrics()));

		// The overshoot interpolator briefly carries the value past 0.9 before settling, so at
		// rest the radii are 90% of their targets.
		animator = ValueAnimator.ofFloat( 0, 0.9f );
		animator.setInterpolator(new OvershootInterpolator());
		animator.setDuration(400);
		animator.addUpdateListener(this);
	}

	public void setColorId(int id) {
		// The resolved colour value is stored, not the resource id, and onDraw reads -1 as not
		// set.
		this.colorId = getResources().getColor(id);
		fillPaint.setColor(colorId);
		invalidate();
	}

	public void setDrawableResourceId(int id) {
		// mutate() so that changing the alpha does not affect other Drawables loaded from the same resource
		drawable = getResources().getDrawable(id).mutate();

		drawable.setAlpha(175);
		// maxDrawableRadius is half of size, 15dp; the drawable keeps zero bounds until the
		// animation grows drawableRadius.
		maxDrawableRadius = Math.round(size / 2);
		drawable.setBounds(0, 0, 0, 0);

		invalidate();
	}

	public void animateIn(long delay) {
		animator.setStartDelay(delay);
		animator.start();
	}

	public void reset(){
		animator.cancel();
		innerRadius = outerRadius = 0f;
		drawableRadius = 0;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Both guards require setColorId and setPercentage to have run, and setPercentage itself
		// does not invalidate.
		if (colorId != -1 && percentage != -1) {
			canvas.save();

			// Translating to the centre lets the circles and the drawable bounds be given around
			// 0,0.
			canvas.translate(getWidth()/2, getHeight()/2);

			fillPaint.setAlpha(100);
			canvas.drawCircle(0, 0, outerRadius, fillPaint);
			fillPaint.setAlpha(255);
			canvas.drawCircle(0, 0, innerRadius, fillPaint);

			if (drawable != null) {
				drawable.setBounds(-drawableRadius, -drawableRadius, drawableRadius, drawableRadius);
				drawable.draw(canvas);
			}

			canvas.restore();
		}
	}

	public float getInternalRadius() {
		return internalRadius;
	}

	public float getPercentage() {
		return percentage;
	}

	public void setPercentage(float percentage) {
		this.percentage = percentage;
	}

	public Rect getMinimumSize() {
		int minSize = Math.round(Math.max(this.internalRadius*2, this.size));
		return new Rect(0, 0, minSize, minSize);
	}

	public void onAnimationUpdate(ValueAnimator animation) {
		float percentage = (Float)animation.getAnimatedValue();

		// Example: width 200 and value 0.9 give an outer radius of (100 - 10) * 0.9 = 81px, while
		// the inner radius follows the fixed internalRadius rather than the view size.
		this.outerRadius = (getWidth() / 2 - 10) * percentage;
		this.innerRadius = internalRadius*percentage;
		this.drawableRadius = Math.round(maxDrawableRadius * percentage);

		invalidate();
	}
}
