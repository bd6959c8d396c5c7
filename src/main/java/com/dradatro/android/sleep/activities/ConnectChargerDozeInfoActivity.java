/*
 * Shown by MainFragment before a night is tracked on Android 6 when the app is not exempt from
 * battery optimization (doze) and the phone is not charging: doze would stop the accelerometer
 * tracking, so it asks to connect the charger or to exempt the app. "Start anyway" returns
 * RESULT_OK (MainFragment then starts the session), close returns RESULT_CANCELED, and the other
 * button opens the system's battery optimization settings. Views and clicks are bound by
 * ConnectChargerDozeInfoActivity_ViewBinding.
 */
package com.dradatro.android.sleep.activities;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.dradatro.android.sleepbetter.lite.R;

import app.core.SystemBars;

public class ConnectChargerDozeInfoActivity extends AppCompatActivity {

	@BindView(R.id.activity_connect_charger_doze_info_navbar_background)
	ImageView navigationBarBackground;

	private Unbinder unbinder;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_connect_charger_doze_info);

		unbinder = ButterKnife.bind(this);

		// the screen is drawn behind the navigation bar, so its background gets the bar's height
		SystemBars.ScreenInsets insets = new SystemBars.ScreenInsets(this, true, true);
		ViewGroup.LayoutParams params = navigationBarBackground.getLayoutParams();
		params.height = insets.getNavigationBarHeight();
		navigationBarBackground.setLayoutParams(params);

		setResult(RESULT_CANCELED);
	}

	@OnClick(R.id.activity_connect_charger_doze_info_close)
	void dismiss() {
		setResult(RESULT_CANCELED);
		finish();
	}

	@OnClick(R.id.activity_connect_charger_doze_info_cta_2)
	void startAnyway() {
		setResult(RESULT_OK);
		finish();
	}

	@OnClick(R.id.activity_connect_charger_doze_info_cta_1)
	void openBatteryOptimizationSettings() {
		try {
			startActivity(new Intent(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS));
		} catch (ActivityNotFoundException e) {
			startActivity(new Intent(Settings.ACTION_SETTINGS));
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (unbinder != null) {
			unbinder.unbind();
		}
	}
}
