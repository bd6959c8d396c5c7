/*
 * Abstract container that keeps three dream percentages and gives subclasses helpers for placing
 * BubbleView children. configureBubble fills a child by index, circleToRect turns a circle into
 * its bounding square, and layoutBubbleBounds grows a box to the bubble's icon bounds before
 * moving it by a shared offset. That offset comes from computeOffsets, which reads layoutBounds as
 * set in onLayout. Subclasses therefore call super.onLayout first, then computeOffsets, then lay
 * out each bubble.
 */
package app.core;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.dradatro.android.sleep.view.ghostbubbles.Circle;

import java.util.Random;

public abstract class BubbleLayout extends ViewGroup {

	private int contentWidth;

	private int contentHeight;

	/**
	 * The view's own area in local coordinates, with its origin at 0,0; it is null until the first
	 * layout pass, and until then offsets stay zero.
	 */
	private Rect layoutBounds;

	/**
	 * -1 marks a value not yet set; setDreamsPercent overwrites all three together.
	 */
	private float dreamsGood = -1.0f;

	private float dreamsNeutral = -1.0f;

	private float dreamsBad = -1.0f;

	private Random random;

	private int offsetY = 0;

	private int offsetX = 0;

	public BubbleLayout(Context context) {
		super(context);
		initRandom();
	}

	public BubbleLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initRandom();
	}

	public BubbleLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initRandom();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		contentWidth = getWidth() - getPaddingLeft() - getPaddingRight();
		contentHeight = getHeight() - getPaddingTop() - getPaddingBottom();
	}

	protected void initRandom() {
		random = new Random(System.currentTimeMillis());
	}

	/**
	 * requestLayout is needed because subclasses derive bubble geometry from these values while
	 * measuring or laying out.
	 */
	public void setDreamsPercent(float good, float neutral, float bad) {
		dreamsGood = good;
		dreamsNeutral = neutral;
		dreamsBad = bad;
		requestLayout();
		invalidate();
	}

	public float getGoodPercent() {
		return dreamsGood;
	}

	public float getNeutralPercent() {
		return dreamsNeutral;
	}

	public float getBadPercent() {
		return dreamsBad;
	}

	protected BubbleView configureBubble(int index, int colorResId, int imageResId, float percent) {
		BubbleView bubble;
		// The child at this index must exist and be a BubbleView, or the cast fails.
		bubble = (BubbleView) getChildAt(index);
		bubble.setColorId(colorResId);
		bubble.setDrawableResourceId(imageResId);
		bubble.setPercentage(percent);
		return bubble;
	}

	public int getContentHeight() {
		return contentHeight;
	}

	public int getContentWidth() {
		return contentWidth;
	}

	protected Rect circleToRect(Circle circle) {
		// The int casts truncate: a circle at x 10.7 with radius 3 gives left 7 and right 13.
		int left = (int) (circle.x - circle.radius);
		int top = (int) (circle.y - circle.radius);
		int right = (int) (circle.x + circle.radius);
		int bottom = (int) (circle.y + circle.radius);
		return new Rect(left, top, right, bottom);
	}

	protected void layoutBubbleInCircle(BubbleView bubble, Circle circle) {
		layoutBubbleInRect(bubble, circleToRect(circle));
	}

	protected void layoutBubbleInRect(BubbleView bubble, Rect rect) {
		layoutBubbleBounds(bubble, rect.left, rect.top, rect.right, rect.bottom);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		layoutBounds = new Rect(0, 0, r - l, b - t);
	}

	protected void layoutBubbleBounds(BubbleView bubble, int left, int top, int right, int bottom) {
		Rect iconBounds = bubble.getIconBounds();

		// A box smaller than the icon bounds is widened evenly on both sides. An icon 120 wide and
		// a box 100 wide give xOffset 20, so left moves out by 10 and right by 10. An odd
		// difference loses one pixel to integer division, and larger boxes are kept as they are.
		int xOffset = iconBounds.width() - (right - left);
		int yOffset = iconBounds.height() - (bottom - top);

		if (xOffset > 0) {
			left -= xOffset / 2;
			right += xOffset / 2;
		}

		if (yOffset > 0) {
			top -= yOffset / 2;
			bottom += yOffset / 2;
		}
		left += offsetX;
		right += offsetX;

		top += offsetY;
		bottom += offsetY;

		bubble.layout(left, top, right, bottom);
	}

	protected void computeOffsets(Rect... bounds) {
		offsetX = offsetY = 0;

		// Rect.union grows bounds[0] in place, so the first rect passed is changed; at least one
		// rect is required.
		Rect union = bounds[0];

		for (int i = 1; i < bounds.length; i++) {
			union.union(bounds[i]);
		}

		if (layoutBounds != null) {
			// Each side that sticks out pulls the group back in: a union from -15 to 300 in bounds
			// 0 to 320 gives offsetX 15. If both sides stick out, the two corrections partly
			// cancel.
			if (union.left < layoutBounds.left) {
				offsetX += layoutBounds.left - union.left;
			}

			if (union.right > layoutBounds.right) {
				offsetX -= union.right - layoutBounds.right;
			}

			if (union.top < layoutBounds.top) {
				offsetY += layoutBounds.top - union.top;
			}

			if (union.bottom > layoutBounds.bottom) {
				offsetY -= union.bottom - layoutBounds.bottom;
			}
		}
	}

	protected void computeOffsetsFromCircles(Circle... circles) {
		// Circles become their bounding squares as new rects, so the circles themselves are left
		// unchanged.
		Rect[] bounds = new Rect[circles.length];

		for (int i = 0; i < bounds.length; i++) {
			bounds[i] = circleToRect(circles[i]);
		}

		computeOffsets(bounds);
	}

	protected void startBubbleAnimation(BubbleView bubble, long delay) {
		if (bubble != null) {
			bubble.startAnimation(delay);
		}
	}

}
