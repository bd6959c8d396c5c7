/*
 * Plays a circular color reveal inside a ViewGroup whose only child is an oval view. startReveal
 * grows the circle from a point until it covers the view, then sets the view's background to that
 * color and hides the circle. startHide first sets the background to the end color, then shrinks
 * the circle to nothing from its current scale. currentColor skips a reveal of the color already
 * shown, and a hide resets it to 0.
 */
package app.core;

import android.animation.Animator;
import android.content.Context;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.view.animation.Interpolator;

public class RevealView extends ViewGroup
{

	/**
	 * Starts at 0, so a reveal with color 0 is ignored until another color has been revealed.
	 */
	private int currentColor;
	private ViewPropertyAnimator revealAnimator;
	private ShapeDrawable circleDrawable;
	private View revealView;
	private Interpolator revealInterpolator = Interpolators.getInterpolator();
	private Interpolator hideInterpolator = Interpolators.getInterpolator();

	public RevealView(Context context)
	{
		this(context, null);
	}

	public RevealView(Context context, AttributeSet attrs)
	{
		this(context, attrs, 0);
	}

	public RevealView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);

		// In edit mode no child is created, which is why onLayout and onMeasure check revealView
		// for null.
		if (isInEditMode())
		{
			return;
		}

		revealView = new View(context);
		addView(revealView);
		circleDrawable = new ShapeDrawable(new OvalShape());
		revealView.setBackground(circleDrawable);
		revealView.setVisibility(View.INVISIBLE);
		revealView.setScaleX(0);
		revealView.setScaleY(0);
	}


	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b)
	{
		if (revealView != null)
		{
			// The circle is always laid out at the top-left corner; positionView moves it with
			// translation.
			revealView.layout(0, 0, revealView.getMeasuredWidth(), revealView.getMeasuredHeight());
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		setMeasuredDimension(width, height);
		// The circle's side is twice the diagonal, so a 300x400 view gives a 500 px diagonal and a
		// 1000x1000 px child.
		float d = (float) Math.sqrt(width * width + height * height);
		d *= (2.f / 1.f);
		final int size = MeasureSpec.makeMeasureSpec((int) d, MeasureSpec.EXACTLY);
		if (revealView != null)
		{
			revealView.measure(size, size);
		}
	}

	public void setRevealInterpolator(Interpolator revealInterpolator)
	{
		this.revealInterpolator = revealInterpolator;
	}

	public void setHideInterpolator(Interpolator hideInterpolator)
	{
		this.hideInterpolator = hideInterpolator;
	}

	public void reveal(int startX, int startY, int color, Animator.AnimatorListener listener)
	{
		startReveal(startX, startY, color, 300, listener);
	}

	public void startReveal(int startX, int startY, final int color, long duration, final Animator.AnimatorListener listener)
	{
		if (color == currentColor)
		{
			return;
		}

		currentColor = color;

		// Cancelling the running animation also passes onAnimationCancel to the earlier caller's
		// listener.
		if (revealAnimator != null)
		{
			revealAnimator.cancel();
		}

		circleDrawable.getPaint().setColor(color);
		revealView.setVisibility(View.VISIBLE);

		// The scale runs from 0.5 at the center to 1.0 at a corner. Since the child is twice the
		// diagonal, this always covers the farthest corner.
		final float endScale = computeRadius(startX, startY) * 1.f;

		// Scale 0 with the circle centered on the start point, so the growth starts from that
		// point.
		positionView(revealView, startX, startY, 0);

		revealAnimator = revealView.animate()
			.scaleX(endScale)
			.scaleY(endScale)
			.setDuration(duration)
			.setListener(new Animator.AnimatorListener()
			{
				@Override
				public void onAnimationStart(Animator animation)
				{
					if (listener != null)
					{
						listener.onAnimationStart(animation);
					}
				}

				@Override
				public void onAnimationEnd(Animator animation)
				{
					// The background is set before the circle is hidden, so the color stays on
					// screen without a gap.
					setBackgroundColor(color);
					revealView.setVisibility(View.INVISIBLE);
					if (listener != null)
					{
						listener.onAnimationEnd(animation);
					}
				}

				@Override
				public void onAnimationCancel(Animator animation)
				{
					if (listener != null)
					{
						listener.onAnimationCancel(animation);
					}
				}

				@Override
				public void onAnimationRepeat(Animator animation)
				{
					if (listener != null)
					{
						listener.onAnimationRepeat(animation);
					}
				}
			});
		revealAnimator.setInterpolator(revealInterpolator);
		revealAnimator.start();
	}

	public void hide(int startX, int startY, int endColor, Animator.AnimatorListener listener)
	{
		startHide(startX, startY, endColor, 300, listener);
	}

	public void hideWithDuration(int startX, int startY, int endColor, long duration)
	{
		startHide(startX, startY, endColor, duration, null);
	}

	public void startHide(int startX, int startY, final int endColor, long duration, final Animator.AnimatorListener listener)
	{
		// Clearing currentColor lets the next reveal run even if it uses the same color as before.
		currentColor = 0;
		if (revealAnimator != null)
		{
			revealAnimator.cancel();
		}

		revealView.setVisibility(View.VISIBLE);
		// The background shows the end color at once, and the circle on top shrinks to uncover it.
		setBackgroundColor(endColor);

		// Shrinking starts from the current scale, so a hide that interrupts a reveal does not
		// jump back to full size.
		float startScale = revealView.getScaleX();

		positionView(revealView, startX, startY, startScale);

		revealAnimator = revealView.animate()
			.scaleX(0)
			.scaleY(0)
			.setDuration(duration)
			.setListener(new Animator.AnimatorListener()
			{
				@Override
				public void onAnimationStart(Animator animation)
				{
					if (listener != null)
					{
						listener.onAnimationStart(animation);
					}
				}

				@Override
				public void onAnimationEnd(Animator animation)
				{
					revealView.setVisibility(View.INVISIBLE);
					if (listener != null)
					{
						listener.onAnimationEnd(animation);
					}
				}

				@Override
				public void onAnimationCancel(Animator animation)
				{
					if (listener != null)
					{
						listener.onAnimationCancel(animation);
					}
				}

				@Override
				public void onAnimationRepeat(Animator animation)
				{
					if (listener != null)
					{
						listener.onAnimationRepeat(animation);
					}
				}
			});

		revealAnimator.setInterpolator(hideInterpolator);
		revealAnimator.start();
	}

	/**
	 * Places the child's center at (x, y) and pivots the scaling about that center. It reads the
	 * child's laid-out size, so it needs layout to have run first.
	 */
	private void positionView(View v, int x, int y, float scale)
	{
		int dx = v.getWidth() / 2;
		int dy = v.getHeight() / 2;
		v.setTranslationX(x - dx);
		v.setTranslationY(y - dy);
		v.setPivotX(dx);
		v.setPivotY(dy);
		v.setScaleX(scale);
		v.setScaleY(scale);
	}

	/**
	 * Returns 0.5 plus half of the start point's distance from the center divided by the
	 * half-diagonal. For a 300x400 view, a touch at (0, 0) is 250 away with a half-diagonal of
	 * 250, giving 1.0.
	 */
	private float computeRadius(int startX, int startY)
	{
		float w = getWidth() / 2.f;
		float h = getHeight() / 2.f;

		float inc = .5f;

		float wRad = w * w + h * h;
		float v = (float) Math.sqrt(wRad);

		wRad = (w - startX) * (w - startX) + (h - startY) * (h - startY);
		float rad = ((inc) * ((float) Math.sqrt(wRad)) / v);
		return (inc) + rad;
	}

}
