/*
 * Shows the purchase confirmation screen. It binds three icons, hides the premium icon, shows both
 * lock halves, logs an analytics event on each creation and supplies a lock animation that lifts
 * the top half; the bindings are released when the activity is destroyed.
 */
package com.dradatro.android.sleep.activities;

import android.os.Bundle;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.dradatro.android.sleepbetter.lite.R;

import app.core.AnalyticsTracker;
import app.core.BaseActivity;

public class SleepPurchaseSuccessActivity extends BaseActivity {

	@BindView(R.id.view_purchase_success_icon_top)
	ImageView lockIconTop;
	@BindView(R.id.view_purchase_success_icon_bottom)
	ImageView lockIconBottom;
	@BindView(R.id.view_purchase_success_icon_premium)
	ImageView iconPremium;

	private Unbinder unbinder;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Binding reads views from the activity's current content, so it must follow
		// super.onCreate, and the layout has to be set by the time that call returns.
		unbinder = ButterKnife.bind(this);
		
		iconPremium.setVisibility(View.GONE);
		lockIconTop.setVisibility(View.VISIBLE);
		lockIconBottom.setVisibility(View.VISIBLE);

		AnalyticsTracker.getInstance().trackEvent(this, "go_pro_congratulation");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The check covers a destroy that arrives before onCreate has reached the bind call.
		if (this.unbinder != null) {
			this.unbinder.unbind();
		}
	}

	@Override
	protected void animateLockIcon() {
		// Moves the top lock half up by 3 density-independent pixels (at density 2.0 that is -6
		// px), after a 1000 ms delay, over 300 ms, slowing down toward the end.
		lockIconTop.animate()
				.translationY(-3*getResources().getDisplayMetrics().density)
				.setStartDelay(1000)
				.setDuration(300)
				.setInterpolator(new DecelerateInterpolator())
				.start();
	}

}
