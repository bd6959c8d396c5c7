/*
 * Time-based animator for scroll and fling positions. A caller starts an animation with
 * startScroll or fling, then calls computeScrollOffset on each frame and reads the position;
 * positions come from the animation clock since the start, not from frame counts. Scroll mode
 * eases a fixed distance over a given duration. Fling mode derives duration and distance from the
 * velocity, follows the precomputed spline table and clamps to the given bounds. With the flywheel
 * flag, a new fling in the direction of a running one adds the remaining velocity.
 */
package app.core;

import android.content.Context;
import android.view.ViewConfiguration;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;

/**
 * Computes the positions of a scroll or fling animation over time.
 */
public class FlingScroller {
	private int mode;

	private int startX;
	private int startY;
	private int currX;
	private int currY;
	private long startTime;
	private int duration;
	private float invDuration;
	private boolean finished = true;
	private int finalX;
	private int finalY;

	private Interpolator interpolator;

	private final float physicalCoeff;

	/**
	 * Evaluates to about 2.73; fling uses it as the exponent shaping both duration and distance.
	 */
	private static float DECELERATION_RATE = (float) (Math.log(0.75) / Math.log(0.9));
	private static float SPLINE_SCALE = 800.0f;
	private float deceleration;

	private int minX;
	private int maxX;
	private int minY;
	private int maxY;

	private float currVelocity;
	private boolean flywheel;
	private float deltaX;
	private float deltaY;

	public FlingScroller(Context context, Interpolator interpolator) {
		this(context, interpolator, true);
	}

	public FlingScroller(Context context, Interpolator interpolator, boolean flywheel) {
		this.interpolator = interpolator;
		physicalCoeff = context.getResources().getDisplayMetrics().density * 160.0f;
		deceleration = computeDeceleration(ViewConfiguration.getScrollFriction());
		this.flywheel = flywheel;
	}

	private float computeDeceleration(float friction) {
		return physicalCoeff * 386.0878f * friction;
	}

	public final boolean isFinished() {
		return finished;
	}

	public final void setFinished(boolean freezeInterpolator) {
		finished = freezeInterpolator;
	}

	public final int getCurrY() {
		return currY;
	}

	/**
	 * Returns the current velocity.
	 *
	 * @return The original velocity less the deceleration. Result may be
	 *         negative.
	 */
	public float getCurrVelocity() {
		// Only meaningful after fling, which sets currVelocity; the subtraction grows with elapsed
		// time and is not clamped at zero.
		return currVelocity - (deceleration * timePassed() / 2000.0f);
	}

	/**
	 * Returns the start Y offset of the scroll.
	 *
	 * @return The start Y offset.
	 */
	public final int getStartY() {
		return startY;
	}

	public final int getFinalY() {
		return finalY;
	}

	/**
	 * Returns true while animating and once more on the call that snaps to the final position, so
	 * the last frame is drawn; only after that does it return false.
	 */
	public boolean computeScrollOffset() {
		if (finished) {
			return false;
		}

		int timePassed =
				(int) (AnimationUtils.currentAnimationTimeMillis() - startTime);

		if (timePassed < duration) {
			switch (mode) {
				case SCROLL_MODE:
					final float sc;
					float x = timePassed * invDuration;
					if (interpolator == null)
						sc = splineFactor(x);
					else
						sc = interpolator.getInterpolation(x);
					currX = startX + Math.round(deltaX * sc);
					currY = startY + Math.round(deltaY * sc);
					break;
				case FLING_MODE:
					final float timePassedT = (float) timePassed / duration;
					// Linear interpolation between neighbouring table samples. Example: a fraction
					// of 0.257 gives index 25, and the coefficient is SPLINE_TABLE[25] plus 0.7 of
					// the step to SPLINE_TABLE[26]. The fraction stays below 1 here, so index is
					// at most 99 and index + 1 stays inside the table.
					final int index = (int) (100 * timePassedT);
					final float tInf = index / 100.0f;
					final float tSup = (index + 1) / 100.0f;
					final float dInf = SPLINE_TABLE[index];
					final float dSup = SPLINE_TABLE[index + 1];
					final float distanceCoef = dInf + (timePassedT - tInf) / (tSup - tInf) * (dSup - dInf);

					currX = startX + Math.round(distanceCoef * (finalX - startX));
					// Pin to minX <= currX <= maxX
					currX = Math.min(currX, maxX);
					currX = Math.max(currX, minX);

					currY = startY + Math.round(distanceCoef * (finalY - startY));
					// Pin to minY <= currY <= maxY
					currY = Math.min(currY, maxY);
					currY = Math.max(currY, minY);

					// A fling can end early when clamping pins both coordinates at the final
					// position; scroll mode always runs until its duration elapses.
					if (currX == finalX && currY == finalY) {
						finished = true;
					}

			}
		}
		else {
			// Also covers a zero duration: elapsed time is never below zero, so the first call
			// jumps straight to the end.
			currX = finalX;
			currY = finalY;
			finished = true;
		}
		return true;
	}

	/**
	 * Start scrolling by the given distance over the given duration.
	 *
	 * @param startX Starting point of the scroll (X)
	 * @param startY Starting point of the scroll (Y)
	 * @param dx Horizontal distance to travel.
	 * @param dy Vertical distance to travel.
	 * @param duration Duration of the scroll in milliseconds.
	 */
	public void startScroll(int startX, int startY, int dx, int dy, int duration) {
		mode = SCROLL_MODE;
		finished = false;
		this.duration = duration;
		startTime = AnimationUtils.currentAnimationTimeMillis();
		this.startX = startX;
		this.startY = startY;
		finalX = startX + dx;
		finalY = startY + dy;
		deltaX = dx;
		deltaY = dy;
		invDuration = 1.0f / this.duration;
	}

	/**
	 * Start scrolling based on a fling gesture. The distance travelled will
	 * depend on the initial velocity of the itemView.
	 *
	 * @param startX Starting point of the scroll (X)
	 * @param startY Starting point of the scroll (Y)
	 * @param velocityX Initial velocity of the fling (X) measured in pixels per
	 *            second.
	 * @param velocityY Initial velocity of the fling (Y) measured in pixels per
	 *            second
	 * @param minX Minimum X value. The scroller will not scroll past this
	 *            point.
	 * @param maxX Maximum X value. The scroller will not scroll past this
	 *            point.
	 * @param minY Minimum Y value. The scroller will not scroll past this
	 *            point.
	 * @param maxY Maximum Y value. The scroller will not scroll past this
	 *            point.
	 */
	public void fling(int startX, int startY, int velocityX, int velocityY,
					  int minX, int maxX, int minY, int maxY) {
		// Only while a previous animation is still running. Its start-to-final direction splits
		// the remaining speed into per-axis parts, which are added only when both axes keep their
		// sign; the compound assignment truncates the sums back to int.
		if (flywheel && !finished) {
			float oldVel = getCurrVelocity();

			float dx = (float) (finalX - this.startX);
			float dy = (float) (finalY - this.startY);
			float hyp = (float) Math.sqrt(dx * dx + dy * dy);

			float ndx = dx / hyp;
			float ndy = dy / hyp;

			float oldVelocityX = ndx * oldVel;
			float oldVelocityY = ndy * oldVel;
			if (Math.signum(velocityX) == Math.signum(oldVelocityX) &&
					Math.signum(velocityY) == Math.signum(oldVelocityY)) {
				velocityX += oldVelocityX;
				velocityY += oldVelocityY;
			}
		}

		mode = FLING_MODE;
		finished = false;

		final float velocity = (float) Math.sqrt(velocityX * velocityX + velocityY * velocityY);

		currVelocity = velocity;

		// Worked numbers: a speed of 2000 gives l = ln(0.4 × 2000 / 800) = 0, so duration is 1000
		// ms and totalDistance 800 px. A speed of 4000 gives l ≈ 0.693, about 1492 ms and 2388 px.
		// A speed of zero gives l = -infinity, so duration and distance are both 0.
		final double l = Math.log(SPLINE_INFLECTION * velocity / SPLINE_SCALE);

		// duration is in milliseconds
		duration = (int) (1000.0 * Math.exp(l / (DECELERATION_RATE - 1.0)));
		startTime = AnimationUtils.currentAnimationTimeMillis();
		this.startX = startX;
		this.startY = startY;

		// Unit direction per axis; the zero-speed branch avoids dividing by zero, and the distance
		// is zero then anyway.
		float coeffX = velocity == 0.0f ? 1.0f : velocityX / velocity;
		float coeffY = velocity == 0.0f ? 1.0f : velocityY / velocity;

		final int totalDistance =
				(int) (SPLINE_SCALE *
						Math.exp(DECELERATION_RATE / (DECELERATION_RATE - 1.0) * l));

		this.minX = minX;
		this.maxX = maxX;
		this.minY = minY;
		this.maxY = maxY;

		// The final position is clamped here, and computeScrollOffset clamps every intermediate
		// position to the same bounds.
		finalX = startX + Math.round(totalDistance * coeffX);
		// Pin to minX <= finalX <= maxX
		finalX = Math.min(finalX, this.maxX);
		finalX = Math.max(finalX, this.minX);

		finalY = startY + Math.round(totalDistance * coeffY);
		// Pin to minY <= finalY <= maxY
		finalY = Math.min(finalY, this.maxY);
		finalY = Math.max(finalY, this.minY);
	}

	/**
	 * Maps a time fraction to a distance fraction. The input is stretched by 8 and follows one
	 * exponential segment below 1 and another above it; both give 1/e at the join. The result is
	 * scaled by SPLINE_NORMALIZER so that 1 maps to 1, while 0 maps to 0.
	 */
	static float splineFactor(float v) {
		v *= SPLINE_TIME_SCALE;
		if (v < 1.f) {
			v = v - (1.f - (float) Math.exp(-v));
		}
		else {
			final float start = 0.36787945f; // 1/e
			v = start + 0.63212055f * (1.f - (float) Math.exp(1.f - v));
		}

		return v * SPLINE_NORMALIZER;
	}

	private static final float SPLINE_TIME_SCALE = 8.0f;

	private static float SPLINE_INFLECTION = 0.4f;

	private static float SPLINE_COMPLEMENT = 1.0f - SPLINE_INFLECTION;

	private static final int SCROLL_MODE = 0;

	private static final int FLING_MODE = 1;

	private static final float[] SPLINE_TABLE = new float[101];

	private static float SPLINE_NORMALIZER = 1;

	public int timePassed() {
		return (int) (AnimationUtils.currentAnimationTimeMillis() - startTime);
	}

	static {
		// Bisection search of the spline curve for each of the 101 sample points
		float vMin = 0.f;

		// Static initializers run in textual order, so the constants declared above are already
		// set here. vMin is not reset between samples: t increases, so the previous solution is a
		// valid lower bound for the next one.
		for (int i = 0; i <= 100; i++) {
			final float t = i / 100.0f;
			float vMax = 1.0f;
			while (true) {
				float vMid = vMin + (vMax - vMin) / 2.f;
				float vMid2 = 3.f * vMid * (1.f - vMid);

				float x = vMid * vMid * vMid + vMid2
						* (SPLINE_INFLECTION * (1.f - vMid) + SPLINE_COMPLEMENT * vMid);

				if (Math.abs(x - t) < 0.00001) {
					SPLINE_TABLE[i] = vMid * vMid * vMid + vMid2;
					break;
				}
				else if (x > t) {
					vMax = vMid;
				}
				else {
					vMin = vMid;
				}
			}
		}
		SPLINE_TABLE[100] = 1.f;

		// normalization
		SPLINE_NORMALIZER = 1.f;
		// The normalizer is set to 1 first, so splineFactor(1) returns the raw value, whose
		// inverse then becomes the scale.
		SPLINE_NORMALIZER = 1.f / splineFactor(1f);
	}
}
