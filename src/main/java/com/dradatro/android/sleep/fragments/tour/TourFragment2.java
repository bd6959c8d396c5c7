/*
 * Second tour page, which sweeps a time of day from 4:00 to 7:30 each time it becomes visible. A
 * six-second eased animator maps its 0 to 1 progress into that range, stores the result in
 * currentTime and pushes it to a parent TourPagerFragment. Hiding the page resets the time and the
 * trace view. setIntensity and onDestroyView stop the sweep.
 */
package com.dradatro.android.sleep.fragments.tour;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import butterknife.BindView;

import com.dradatro.android.sleepbetter.lite.R;

import app.core.Adjustable;
import app.core.BaseFragment;
import app.core.SleepUtils;
import com.dradatro.android.sleep.view.TourSleepTraceView;

public class TourFragment2 extends BaseFragment implements Adjustable {

	/**
	 * Start and end of the sweep, in millis: 4:00 and 7:30.
	 */
	private static final long[] timeRange = new long[]{SleepUtils.hoursMinutesToMillis(4, 0), SleepUtils.hoursMinutesToMillis(7, 30)};

	private ValueAnimator animator;
	/**
	 * The last time pushed to the parent, returned by getElapsedTime.
	 */
	private long currentTime;

	@BindView(R.id.fragment_tour_2_trace)
	TourSleepTraceView traceView;

	public static TourFragment2 newInstance() {
		return new TourFragment2();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (animator != null)
			animator.cancel();
	}

	@Override
	protected View getRootView() {
		return null;
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.fragment_tour_2;
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);

		// Visible pages animate from the start. Hidden pages rewind to 4:00 so the next visit
		// starts over.
		if (isVisibleToUser) {
			startAnimation();
		} else {
			currentTime = timeRange[0];
			// Null before the view is bound, because the visibility hint can arrive first.
			if (traceView != null)
				traceView.reset();
		}
	}

	private void startAnimation() {
		if (traceView != null)
			traceView.startAnimation();

		// Any running animator is cancelled so two sweeps never drive the parent at once.
		if (animator != null)
			animator.cancel();

		animator = ValueAnimator.ofFloat(0f, 1f);
		animator.setInterpolator(new AccelerateDecelerateInterpolator());
		animator.setDuration(6000l);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animator) {
				float value = (float)animator.getAnimatedValue();

				// Linear mapping of eased progress. For example, 0.5 gives 4:00 plus half of 3.5
				// hours, which is 5:45.
				currentTime = timeRange[0] + (long)((float)(timeRange[1] - timeRange[0]) * value);
				sendTimeToParent(currentTime);
			}
		});
		animator.start();
	}

	private void sendTimeToParent(long currentTime) {
		// Only a TourPagerFragment parent receives the time; any other parent gets nothing.
		if (getParentFragment() instanceof TourPagerFragment) {
			((TourPagerFragment)getParentFragment()).setGradientTimeOfDay(currentTime);
		}
	}

	@Override
	public long getElapsedTime() {
		return currentTime;
	}

	@Override
	public void setIntensity(float intensity) {
		// Stops the sweep where it is, leaving currentTime at its last value.
		if (animator != null) {
			animator.cancel();
		}
	}
}
