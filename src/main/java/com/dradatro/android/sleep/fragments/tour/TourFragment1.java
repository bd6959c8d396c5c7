/*
 * First tour page: it shows a fixed layout and reports a constant elapsed time of 5 hours 59
 * minutes through Adjustable. It ignores intensity changes.
 */
package com.dradatro.android.sleep.fragments.tour;

import android.view.View;

import com.dradatro.android.sleepbetter.lite.R;

import app.core.Adjustable;
import app.core.BaseFragment;
import app.core.SleepUtils;

public class TourFragment1 extends BaseFragment implements Adjustable {

	// hard coded for 5.59
	private static final long pageTimeMillis = SleepUtils.hoursMinutesToMillis(5, 59);

	public static TourFragment1 newInstance() {
		return new TourFragment1();
	}

	/**
	 * Returns null so that the layout from getLayoutResId is used.
	 */
	@Override
	protected View getRootView() {
		return null;
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.fragment_tour_1;
	}

	/**
	 * Constant, so this page always drives the tour to the same time.
	 */
	@Override
	public long getElapsedTime() {
		return pageTimeMillis;
	}

	@Override
	public void setIntensity(float intensity) {
	}
}
