/*
 * Drives the main sleep screen, which switches between an alarm screen where the user sets a wake
 * time and a session screen shown while sleep tracking runs. Pressing start goes through
 * calibration, phone-placement or charger checks before startSession begins tracking and swaps the
 * screens with animations. Swiping the session screen fully up calls finishSession, which stops
 * tracking and either restores the alarm screen or opens the session result fragments. A battery
 * receiver and a per-minute time-tick receiver keep the charger hint and the clock current. The
 * alarm settings panel slides down over the screen and is closed by back or the navigation button.
 * Ad visibility follows both the pro status and whether a session is running.
 */
package com.dradatro.android.sleep.fragments;

import android.animation.Animator;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.support.annotation.Nullable;
import android.text.format.DateFormat;
import android.util.TypedValue;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.dradatro.android.common.ProjectConfiguration;
import com.dradatro.android.sleep.activities.ConnectChargerDozeInfoActivity;
import com.dradatro.android.sleep.activities.SleepDrawerActivity;
import com.dradatro.android.sleep.alarm.AlarmKlaxon;
import com.dradatro.android.sleep.view.CalibrationDialog;
import com.dradatro.android.sleep.view.DreamNoteDialog;
import com.dradatro.android.sleep.view.PhonePlacementDialog;
import com.dradatro.android.sleepbetter.lite.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

import app.core.ActionItem;
import app.core.AfterSessionCrossPromoRule;
import app.core.AfterSessionPrompt;
import app.core.AlarmScheduler;
import app.core.AnalyticsManager;
import app.core.AnalyticsTracker;
import app.core.BaseFragment;
import app.core.BooleanCallback;
import app.core.CrossPromoAfterSessionRule;
import app.core.DeviceUtil;
import app.core.DeferredAction;
import app.core.HandlerManager2;
import app.core.Interpolators;
import app.core.Logger;
import app.core.RendererFactory;
import app.core.SleepAdManager;
import app.core.SleepContentProviderManager;
import app.core.SleepSessionTables;
import app.core.SleepTracker;
import app.core.SleepUtils;
import app.core.SwipeUpView;
import app.core.TimeOfDayGradientView;
import app.core.TimePickerView;

public class MainFragment extends BaseFragment implements TimePickerView.TimePickerCallbacks, SwipeUpView.SwipeCallbacks
{
	/**
	 * Request codes for startActivityForResult; onActivityResult uses them to route each result to
	 * its own handler, so they must stay distinct.
	 */
	private static final int REQUEST_CODE_APP_RATER = 1;
	private static final int REQUEST_CODE_AFTER_SESSION_CROSS_PROMO_1 = 2;
	private static final int REQUEST_CODE_AFTER_SESSION_CROSS_PROMO_2 = 3;
	private static final int REQUEST_CODE_CONNECT_CHARGER_DOZE_INFO = 4;

	/**
	 * Shared by all instances and used only from onProgress to shape the dim and clock fade while
	 * the session screen is swiped.
	 */
	private static final Interpolator decelerateInterpolator = new DecelerateInterpolator();
	private static final Interpolator cubicInterpolator = new CubicEaseInterpolator();

	/**
	 * Static and shared across instances, so updateSessionClock resets their time zone before
	 * every format call.
	 */
	private static final SimpleDateFormat twelveHourFormat = new SimpleDateFormat("h:mm");
	private static final SimpleDateFormat twentyFourHourFormat = new SimpleDateFormat("HH:mm");

	@BindView(R.id.fragment_main_background) protected TimeOfDayGradientView gradientBackground;
	@BindView(R.id.fragment_main_background_dim) protected View gradientBackgroundDim;

	@BindView(R.id.fragment_main_connect_charger_doze_mode_info_container)
	protected FrameLayout connectChargerDozeModeInfoContainer;
	@BindView(R.id.fragment_main_session_screen_connect_charger_text)
	protected TextView connectChargerTextView;

	@BindView(R.id.fragment_main_alarm_screen) protected View alarmScreen;
	@BindView(R.id.fragment_main_picker) protected TimePickerView timePicker;
	@BindView(R.id.fragment_main_start) protected Button startButton;
	@BindView(R.id.fragment_main_no_alarm) protected TextView noAlarmView;
	@BindView(R.id.fragment_main_alarm_text) protected TextView alarmText;

	@BindView(R.id.fragment_main_session_screen) protected SwipeUpView sessionScreen;
	@BindView(R.id.fragment_main_session_screen_time_container) protected View sessionScreenTimeContainer;
	@BindView(R.id.fragment_main_session_screen_time) protected TextView sessionScreenTime;
	@BindView(R.id.fragment_main_session_screen_time_am_pm) protected TextView sessionScreenTimeAmPm;
	@BindView(R.id.fragment_main_session_screen_actions) protected View sessionActions;
	@BindView(R.id.fragment_main_session_screen_alarm_text) protected TextView sessionScreenAlarmText;
	@BindView(R.id.fragment_main_session_screen_dream_note) protected View sessionDreamNote;
	@BindView(R.id.fragment_main_session_screen_flashlight) protected View sessionFlashlight;
	@BindView(R.id.fragment_main_session_screen_flashlight_icon) protected ImageView sessionFlashlightIcon;

	@BindView(R.id.fragment_main_camera_preview) protected SurfaceView cameraPreview;

	@BindView(R.id.fragment_main_ad_container) protected FrameLayout adContainerFrameLayout;

	@BindView(R.id.fragment_main_alarm_settings_fragment_container) protected FrameLayout alarmSettingsFragmentContainer;
	private AlarmSettingsFragment alarmSettingsFragment;

	@BindView(R.id.fragment_main_curtain) protected ImageView curtain;

	private TagTogglesFragment tagTogglesFragment;

	private DreamNoteDialog dreamNoteDialog;

	/**
	 * Read in onViewCreated to reopen the panel without animation when the view is rebuilt, and in
	 * getToolbarActions to hide the alarm action while the panel is open.
	 */
	private boolean alarmSettingsOpen = false;
	private boolean flashlightOn = false;
	/**
	 * Mirrors the target alpha of the charger hint, so show and hide only animate on a real change
	 * and onProgress only fades or moves the hint while it is meant to be shown.
	 */
	private boolean connectChargerTextVisible = false;

	private BooleanCallback flashlightController;

	private AfterSessionCrossPromoRule secondResultHandler;
	private CrossPromoAfterSessionRule thirdResultHandler;

	private SleepAdManager adController;

	private TimeTickReceiver timeTickReceiver;
	private AfterSessionPrompt rateUsResultHandler;

	/**
	 * Receives ACTION_BATTERY_CHANGED broadcasts, which include the current status and level as
	 * extras. It toggles the doze info container and the start button's dimming, then decides
	 * whether the in-session charger hint is shown.
	 */
	public BroadcastReceiver batteryReceiver = new BroadcastReceiver()
	{

		@Override
		public void onReceive(Context context, Intent intent)
		{
			// Broadcasts can arrive after the fragment lost its activity or views, and the steps
			// below touch both.
			if (getActivity() == null || isDetached() || connectChargerTextView == null)
			{
				return;
			}

			// The doze container and the dimmed start button only reflect the doze state; the
			// session hint below can still override the text visibility set here.
			if (isDozeRestricted())
			{
				connectChargerDozeModeInfoContainer.setVisibility(View.VISIBLE);
				showConnectChargerText();
				startButton.setAlpha(0.5f);
			}
			else
			{
				connectChargerDozeModeInfoContainer.setVisibility(View.GONE);
				hideConnectChargerText();
				startButton.setAlpha(1.0f);
			}

			boolean sessionRunning = SleepTracker.instance.isTracking();

			int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
			// A full battery counts as charging, so a phone left on a charger at 100% does not
			// show the hint.
			boolean charging = status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL;

			// while tracking on battery, the connect-charger hint depends on the battery level
			if (sessionRunning && (!charging || isDozeRestricted()))
			{
				int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
				int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);

				// Fraction of a full charge; for example level 30 on scale 100 gives 0.3, which is
				// under 0.6 and shows the hint.
				float batteryPct = level / (float) scale;

				// show the hint when the battery is low or doze mode restricts tracking
				if (batteryPct < 0.6f || isDozeRestricted())
				{
					showConnectChargerText();
				}
				else{
					hideConnectChargerText();
				}
			}
			else
			{
				hideConnectChargerText();
			}
		}

	};

	/**
	 * Set by finishSession after a saved session and consumed in onViewCreated, so the
	 * after-session prompts are queued once when the view is next created fresh.
	 */
	private boolean pendingSessionDialogs = false;
	/**
	 * Becomes true only after the delayed picker fade-in runs, so onCollapse records the picker as
	 * introduced only once the user could actually see it.
	 */
	private boolean timePickerReady = false;

	/**
	 * Offset from the previous onProgress call, compared with the new one to detect crossing the
	 * 0.01 fade threshold in either direction.
	 */
	private float slideOffset = 0;
	/**
	 * Vertical distance that hidden screens sit below their resting place, so showing them slides
	 * them up while fading in.
	 */
	private int translationOffset = 0;

	/**
	 * Attached to the phone placement dialog, so closing that dialog in any way starts the
	 * session.
	 */
	private DialogInterface.OnDismissListener dismissListener = new DialogInterface.OnDismissListener()
	{
		@Override
		public void onDismiss(DialogInterface dialog)
		{
			startSession();
		}
	};

	private CalibrationDialog.OnCalibrationListener calibrationListener = new CalibrationDialog.OnCalibrationListener()
	{
		@Override
		public void onCalibrated(float calibrationValue)
		{
			// The calibration result can arrive while the fragment is not resumed; showing a
			// dialog then is skipped and the session is not started.
			if (isResumed())
			{
				showPhonePlacementDialog();
			}
		}

		@Override
		public void onCalibrationCancelled()
		{
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onViewCreated(View rootView, @Nullable Bundle savedInstanceState)
	{
		super.onViewCreated(rootView, savedInstanceState);

		// Returns a callback that switches the camera flash; toggleFlashlight passes true to turn
		// it on and false to turn it off.
		flashlightController = RendererFactory.createFlashLight(getActivity(), cameraPreview);

		rateUsResultHandler = new AfterSessionPrompt(this, "RateUsDialog", REQUEST_CODE_APP_RATER);
		secondResultHandler = new AfterSessionCrossPromoRule(this, REQUEST_CODE_AFTER_SESSION_CROSS_PROMO_1);
		thirdResultHandler = new CrossPromoAfterSessionRule(this, REQUEST_CODE_AFTER_SESSION_CROSS_PROMO_2);

		// The main screen starts with no toolbar background or title; showAlarmSettings adds them
		// and hideAlarmSettings removes them again.
		hideToolbarBackground(0L, 0L);
		setToolbarTitle("");

		setupChildFragments();

		translateToInset(sessionScreen, getInsetTop());

		// Converts 16dp to pixels for the current screen; at a density of 2.0 this gives 32px.
		translationOffset = (int) TypedValue.applyDimension( TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics() );

		// Starting invisible lets animateGradientReveal uncover the gradient with a circular
		// reveal; below API 21 that method returns early, so the gradient stays fully visible.
		if (Build.VERSION.SDK_INT >= 21)
		{
			gradientBackground.setAlpha(0.0f);
		}

		// Both screens start hidden, transparent and pushed down; onLayoutReady then fades in
		// whichever one matches the tracking state.
		resetSessionViews();
		sessionScreen.setCallbacks(this);

		curtain.setAlpha(0);
		curtain.setVisibility(View.VISIBLE);

		updateTimePickerFromAlarm();
		timePicker.setCallbacks(this);
		// Pickers start hidden; scheduleTimePickerReady fades them in later only if the picker has
		// not yet been introduced.
		timePicker.fadeOutPickers(0);

		SleepUtils.applyMediumFont(startButton);
		SleepUtils.applyThinFont(noAlarmView);
		SleepUtils.applyThinFont(sessionScreenTime);
		SleepUtils.applyCondensedFont(sessionScreenTimeAmPm);

		startButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				// On restricted devices start first opens the doze info screen; a RESULT_OK from
				// it reruns handleStartClick in onActivityResult.
				if (isDozeRestricted())
				{
					startConnectChargerDozeInfoActivity();
				}
				else
				{
					handleStartClick();
				}
			}
		});

		if (!getActivity().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH))
		{
			sessionFlashlight.setVisibility(View.GONE);
		}

		sessionDreamNote.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				if (dreamNoteDialog == null)
				{
					dreamNoteDialog = DreamNoteDialog.newInstance();
				}
				// The active flag keeps repeated taps from showing a second copy of the dialog
				// while one is open.
				if (!dreamNoteDialog.isActive())
				{
					dreamNoteDialog.show(getActivity().getSupportFragmentManager(), "DreamNoteDialog");
					dreamNoteDialog.setActive(true);
				}
			}
		});

		sessionFlashlight.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				toggleFlashlight();
			}
		});

		if (alarmSettingsOpen)
		{
			showAlarmSettings(false);
		}

		updateForProStatus(ProjectConfiguration.getInstance().isPro());

		// The prompts are queued only on a fresh view, not on one restored from saved state, and
		// the flag is cleared first so they are queued just once.
		if (savedInstanceState == null && pendingSessionDialogs)
		{
			pendingSessionDialogs = false;
			getFragmentRules().setTargets(false, new DeferredAction[]{rateUsResultHandler, secondResultHandler, thirdResultHandler});
		}

		AnalyticsTracker.getInstance().trackScreen(getActivity(), "main");

	}

	/**
	 * With pro there are no ads, so the top inset is applied to the alarm screen; otherwise it
	 * goes to the ad container, which then sits above the alarm screen.
	 */
	private void updateForProStatus(boolean isPro)
	{
		if (adContainerFrameLayout == null || alarmScreen == null)
		{
			return;
		}

		if (isPro)
		{
			translateToInset(alarmScreen, getInsetTop());
		}
		else
		{
			translateToInset(adContainerFrameLayout, getInsetTop());
		}

		updateAdContainer(isPro);
	}

	/**
	 * Entry point of the start flow. A negative noise threshold means calibration has not been
	 * done, so the calibration dialog comes first and leads to the placement dialog on success. A
	 * user with no saved sessions sees the placement dialog. In both cases the session starts when
	 * that dialog is dismissed; anyone else starts right away.
	 */
	private void handleStartClick()
	{
		float offset = getSettings().sleepAlgorithmNoiseThreshold.get();
		boolean needsCalibration = offset < 0;

		if (needsCalibration)
		{
			showCalibrationDialog();
		}
		else
		{
			SleepContentProviderManager manager = SleepContentProviderManager.getInstance(getContext());
			long sessionCount = manager.getSleepSessionCount(SleepUtils.getCurrentUserId());
			if (sessionCount == 0)
			{
				showPhonePlacementDialog();
			}
			else
			{
				startSession();
			}
		}
	}

	private void resetSessionViews()
	{
		alarmScreen.setVisibility(View.GONE);
		alarmScreen.setAlpha(0.0f);
		alarmScreen.setTranslationY(translationOffset);
		sessionScreen.setVisibility(View.GONE);
		sessionScreen.setAlpha(0.0f);
		sessionScreen.setTranslationY(translationOffset);
	}

	private void showPhonePlacementDialog()
	{
		PhonePlacementDialog phonePlacementDialog = PhonePlacementDialog.newInstance();
		phonePlacementDialog.setDismissListener(dismissListener);
		phonePlacementDialog.show(getActivity().getSupportFragmentManager(), "PhonePlacementDialog");
	}

	private void showCalibrationDialog()
	{
		CalibrationDialog calibrationDialog = CalibrationDialog.newInstance();
		calibrationDialog.setListener(calibrationListener);
		calibrationDialog.show(getActivity().getSupportFragmentManager(), "CalibrationDialog");
	}

	private void setupChildFragments()
	{
		// Child fragments survive configuration changes, so existing instances are looked up by
		// tag before new ones are added, which avoids stacking duplicates.
		tagTogglesFragment = (TagTogglesFragment) getChildFragmentManager().findFragmentByTag("TagTogglesFragment");
		if (tagTogglesFragment == null)
		{
			tagTogglesFragment = TagTogglesFragment.newInstance();
			getChildFragmentManager().beginTransaction().replace(R.id.fragment_main_tag_toggles_fragment_container,
					tagTogglesFragment, "TagTogglesFragment").commit();
		}

		alarmSettingsFragment = (AlarmSettingsFragment) getChildFragmentManager().findFragmentByTag("AlarmSettingsFragment");
		if (alarmSettingsFragment == null)
		{
			alarmSettingsFragment = AlarmSettingsFragment.newInstance();
			getChildFragmentManager().beginTransaction().replace(R.id.fragment_main_alarm_settings_fragment_container,
					alarmSettingsFragment, "AlarmSettingsFragment").commit();
		}
		// The settings fragment is always present but treated as not visible until
		// showAlarmSettings opens the panel.
		alarmSettingsFragment.setUserVisibleHint(false);
	}

	private void updateAdContainer(boolean isPro)
	{
		if (adContainerFrameLayout == null)
		{
			return;
		}

		if (isPro)
		{
			adContainerFrameLayout.setVisibility(View.GONE);
		}
		else
		{
			if (!SleepTracker.instance.isTracking())
			{
				adContainerFrameLayout.setVisibility(View.VISIBLE);
			}
			else
			{
				adContainerFrameLayout.setVisibility(View.GONE);
			}

			// The ad manager is built once and reused; onPurchaseUpdated destroys it and clears
			// the field.
			if (adController == null)
			{
				adController = new SleepAdManager(adContainerFrameLayout, getActivity(), new SleepAdManager.AdConfig("YOUR_AD_UNIT_ID"));
			}

			adController.loadAd();

			// An ad is still loaded during a session but paused at once, since the container is
			// hidden while tracking.
			if (SleepTracker.instance.isTracking())
			{
				adController.onPause();
			}
		}

	}

	@Override
	public boolean hasToolbar()
	{
		return false;
	}

	@Override
	public List<ActionItem> getToolbarActions()
	{
		List<ActionItem> actions = new ArrayList<>();

		// The alarm action is offered only on the idle alarm screen; callers refresh the toolbar
		// after changing either condition.
		if (!alarmSettingsOpen && !SleepTracker.instance.isTracking())
		{
			actions.add(new ActionItem(R.drawable.ic_alarm, R.string.main_alarm_window, false, new ActionItem.ActionListener()
			{
				@Override
				public void onAction()
				{
					showAlarmSettings(true);
				}
			}));
		}

		return actions;
	}

	/**
	 * Runs once the views have been measured, so heights used for the offsets below are real.
	 */
	@Override
	protected void onLayoutReady()
	{
		super.onLayoutReady();
		if (alarmSettingsFragmentContainer == null)
		{
			return;
		}

		if (!alarmSettingsOpen)
		{
			// Moves the settings panel up by its own height plus the toolbar height, so it sits
			// fully off screen above until showAlarmSettings slides it to zero.
			alarmSettingsFragmentContainer.setTranslationY(-alarmSettingsFragmentContainer.getHeight() - getResources().getDimensionPixelSize(R.dimen.toolbar_height));
		}
		alarmSettingsFragmentContainer.setVisibility(View.VISIBLE);

		// Restores the screen that matches the tracker's state, which covers returning to the
		// fragment while a session is already running; the drawer stays locked during a session.
		if (SleepTracker.instance.isTracking())
		{
			setDrawerEnabled(false);

			sessionScreen.setVisibility(View.VISIBLE);
			sessionScreen.animate().alpha(1.0f).translationY(0).setDuration(450).setStartDelay(400).setInterpolator(Interpolators.getInterpolator()).start();
			gradientBackgroundDim.setAlpha(1.0f);
			gradientBackground.setAlpha(1.0f);
		}
		else
		{
			alarmScreen.setVisibility(View.VISIBLE);
			alarmScreen.animate().alpha(1.0f).translationY(0).setDuration(450).setStartDelay(400).setInterpolator(Interpolators.getInterpolator()).start();
			gradientBackgroundDim.setAlpha(0.0f);

			animateGradientReveal();
		}

		if (!getSettings().introducedTimePicker.get())
		{
			scheduleTimePickerReady();
		}
	}

	/**
	 * Posts a delayed message to a handler on the calling thread; after 1500 ms it marks the
	 * picker ready and fades the pickers in over 500 ms. The null check covers a view destroyed
	 * during the delay.
	 */
	private void scheduleTimePickerReady()
	{
		// we delay the time picker's fade-in a bit
		new Handler()
		{
			@Override
			public void handleMessage(Message msg)
			{
				super.handleMessage(msg);
				if (timePicker != null)
				{
					timePickerReady = true;
					timePicker.fadeInPickers(500);
				}
			}
		}.sendEmptyMessageDelayed(0, 1500);
	}

	private void updateTimePickerFromAlarm()
	{
		// Converts the stored alarm time to an array of hour then minute for the picker.
		int[] alarmTime = SleepUtils.toHoursAndMinutes(getSettings().alarmTime.get());
		timePicker.setHour(alarmTime[0]);
		timePicker.setMinute(alarmTime[1]);

		if (!getSettings().alarmActivated.get())
		{
			timePicker.setVisibility(View.INVISIBLE);
			noAlarmView.setVisibility(View.VISIBLE);
		}
		else
		{
			timePicker.setVisibility(View.VISIBLE);
			noAlarmView.setVisibility(View.INVISIBLE);
		}

		updateAlarmText();
	}

	/**
	 * Flips the stored state and drives the flash through the controller; the icon's alpha shows
	 * the state, full when on and dimmed to 0.6 when off.
	 */
	private void toggleFlashlight()
	{
		flashlightOn = !flashlightOn;
		if (flashlightOn)
		{
			flashlightController.onResult(true);
			sessionFlashlightIcon.setAlpha(1.0f);
		}
		else
		{
			flashlightController.onResult(false);
			sessionFlashlightIcon.setAlpha(0.6f);
		}
	}

	@Override
	public void onStart()
	{
		super.onStart();
		registerTimeTickReceiver();
		updateGradientTime();

		// The tracker can flag a running session as pending completion while the fragment is away;
		// it is finished once here and the flag is cleared so it is not finished twice.
		if (SleepTracker.instance.isTracking() && SleepTracker.instance.sessionPending)
		{
			SleepTracker.instance.sessionPending = false;
			finishSession();
		}
	}

	@Override
	public void onResume()
	{
		super.onResume();

		// The clock may be stale after time away, since the tick receiver is unregistered while
		// stopped.
		updateSessionClock();

		if (!SleepTracker.instance.isTracking() && adController != null)
		{
			adContainerFrameLayout.setVisibility(View.VISIBLE);
			adController.onResume();
		}
		else
		{
			adContainerFrameLayout.setVisibility(View.GONE);
		}

		// Registered for the resumed period and unregistered in onPause; for a sticky broadcast
		// like this one the receiver gets the latest battery state right away.
		getActivity().registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
	}

	@Override
	public void onPause()
	{
		super.onPause();
		if (adController != null)
		{
			adController.onPause();
		}

		getActivity().unregisterReceiver(batteryReceiver);
	}

	@Override
	public void onStop()
	{
		super.onStop();
		unregisterTimeTickReceiver();
		// Saves the picker's time on stop so a change the user made is kept even if the picker was
		// never collapsed.
		updateAlarmFromPicker();

		if (flashlightOn)
		{
			toggleFlashlight();
		}
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		if (adController != null)
		{
			adController.onDestroy();
		}
	}

	@OnClick(R.id.fragment_main_start)
	public void startConnectChargerDozeInfoActivity()
	{
		startActivityForResult(new Intent(getActivity(), ConnectChargerDozeInfoActivity.class),
				REQUEST_CODE_CONNECT_CHARGER_DOZE_INFO);
	}

	/**
	 * Applies only on API 23 exactly; there the app counts as restricted when it is not exempt
	 * from battery optimizations and the device is not plugged in. Every other version returns
	 * false.
	 */
	private boolean isDozeRestricted()
	{
		if (Build.VERSION.SDK_INT == Build.VERSION_CODES.M)
		{
			PowerManager powerManager = (PowerManager) getActivity().getSystemService(Context.POWER_SERVICE);

			boolean dozeWhitelisted = powerManager.isIgnoringBatteryOptimizations(getActivity().getPackageName());
			boolean pluggedIn = SleepUtils.isPluggedIn(getActivity());

			return !dozeWhitelisted && !pluggedIn;
		}
		else
		{
			return false;
		}
	}

	private void updateAlarmFromPicker()
	{
		// The alarm time is not rewritten while a session is tracking.
		if (timePicker != null && !SleepTracker.instance.isTracking())
		{
			long time = SleepUtils.hoursMinutesToMillis(timePicker.getHour(), timePicker.getMinute());
			getSettings().alarmTime.set(time);
			updateAlarmText();
		}
	}

	private void updateAlarmText()
	{
		if (timePicker == null || alarmText == null)
		{
			return;
		}

		// With no alarm the session screen hides its alarm line, while the alarm screen shows a
		// fixed subline.
		if (!getSettings().alarmActivated.get())
		{
			alarmText.setText(R.string.no_alarm_subline);
			sessionScreenAlarmText.setVisibility(View.GONE);
		}
		else
		{
			Calendar alarmTime = GregorianCalendar.getInstance();
			alarmTime.set(Calendar.HOUR_OF_DAY, timePicker.getHour());
			alarmTime.set(Calendar.MINUTE, timePicker.getMinute());
			String alarmTimeString = DateFormat.getTimeFormat(getActivity()).format(alarmTime.getTime().getTime());

			// A positive wake-up window shows a range ending at the alarm; for example an alarm at
			// 7:00 with a 30-minute window (1800000 ms) gives a start of 6:30.
			long snoozeValue = getSettings().alarmWakeUpWindow.get();
			if (snoozeValue > 0)
			{
				String fromTime = DateFormat.getTimeFormat(getActivity()).format(alarmTime.getTime().getTime() - snoozeValue);
				alarmText.setText(getString(R.string.main_alarm_window, fromTime, alarmTimeString));
				// While snoozing, updateSnoozeText owns the session alarm line, so it is left
				// untouched here.
				if (SleepTracker.instance.snoozeUntil == 0)
				{
					sessionScreenAlarmText.setText(getString(R.string.main_alarm_window, fromTime, alarmTimeString));
				}

			}
			else
			{
				alarmText.setText(getString(R.string.main_alarm_window_off, alarmTimeString));
				if (SleepTracker.instance.snoozeUntil == 0)
				{
					sessionScreenAlarmText.setText(getString(R.string.main_alarm_window_off, alarmTimeString));
				}
			}
			sessionScreenAlarmText.setVisibility(View.VISIBLE);
		}
	}

	private void updateSnoozeText()
	{
		if (!SleepTracker.instance.isTracking() || SleepTracker.instance.snoozeUntil == 0)
		{
			return;
		}

		// Integer division floors to whole minutes and the +1 rounds up; 150000 ms left gives 2 +
		// 1 = 3 minutes.
		int minutesLeft = (int) ((SleepTracker.instance.snoozeUntil - System.currentTimeMillis()) / 1000 / 60) + 1;
		sessionScreenAlarmText.setText(getResources().getQuantityString(R.plurals.snoozing_minutes, minutesLeft, minutesLeft));
	}

	@Override
	public void onCollapse()
	{
		// Marks the picker as introduced only after its delayed fade-in has run, so later screens
		// skip that fade-in.
		if (timePickerReady)
		{
			getSettings().introducedTimePicker.set(true);
		}
		updateAlarmFromPicker();

		if (alarmText != null)
		{
			alarmText.animate().alpha(1.0f).setDuration(200).start();
		}
	}

	@Override
	public void onExpand()
	{
		if (alarmText != null)
		{
			alarmText.animate().alpha(0.0f).setDuration(200).start();
		}
	}

	/**
	 * Opens the alarm settings panel. With animation it slides the panel down and fades the
	 * curtain in. Without animation, used when restoring an open panel, it jumps to the end state.
	 * The open flag is set before refreshToolbarActions so the alarm action disappears.
	 */
	private void showAlarmSettings(boolean animate)
	{
		alarmSettingsOpen = true;
		refreshToolbarActions();

		alarmSettingsFragment.setUserVisibleHint(true);
		setNavigationIconType(SleepDrawerActivity.NavigationIconType.Close);
		setToolbarNextTitleDirection(SleepDrawerActivity.TitleDirection.Down);
		setToolbarTitle(R.string.alarm_settings_title);

		if (animate)
		{
			showToolbarBackground(150, 0);
			showNavigationBar(400, 0);
			alarmSettingsFragmentContainer.animate().translationY(0).setStartDelay(70).setDuration(400).setInterpolator(Interpolators.getInterpolator()).start();
			curtain.animate().alpha(1.0f).setStartDelay(70).setDuration(400).setInterpolator(Interpolators.getInterpolator()).withEndAction(new Runnable()
			{
				@Override
				public void run()
				{
					// The end action can run after the fragment's activity is gone, so it checks
					// first.
					if (getActivity() != null && !getActivity().isFinishing())
					{
						if (!DeviceUtil.isTablet(getActivity()))
						{
							curtain.setVisibility(View.GONE);
						}
						// curtain stays visible on tablets
					}
				}
			}).start();
		}
		else
		{
			showToolbarBackground(0, 0);
			showNavigationBar(0, 0);
			alarmSettingsFragmentContainer.setTranslationY(0);
			curtain.setVisibility(View.GONE);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode)
		{
			case REQUEST_CODE_APP_RATER:
				rateUsResultHandler.dismissed();
				break;
			case REQUEST_CODE_AFTER_SESSION_CROSS_PROMO_1:
				secondResultHandler.cancel();
				break;
			case REQUEST_CODE_AFTER_SESSION_CROSS_PROMO_2:
				thirdResultHandler.cancel();
				break;
			// Returning OK from the doze info screen continues the normal start flow, which still
			// runs the calibration and placement checks.
			case REQUEST_CODE_CONNECT_CHARGER_DOZE_INFO:
			{
				if (resultCode == Activity.RESULT_OK)
				{
					handleStartClick();
				}
			}
		}
	}

	/**
	 * Closes the panel, reloading the picker from settings so changes made in the panel show up,
	 * and slides the panel up by its height. The curtain is made visible at its current alpha and
	 * faded to transparent.
	 */
	private void hideAlarmSettings()
	{
		alarmSettingsOpen = false;
		refreshToolbarActions();
		updateTimePickerFromAlarm();

		alarmSettingsFragment.setUserVisibleHint(false);
		setNavigationIconType(SleepDrawerActivity.NavigationIconType.Drawer);
		setToolbarTitle("");

		hideToolbarBackground(150, 300);
		hideNavigationBar(400, 0);
		alarmSettingsFragmentContainer.animate().translationY(-alarmSettingsFragmentContainer.getHeight()).setDuration(400).setInterpolator(Interpolators.getInterpolator()).start();
		curtain.setVisibility(View.VISIBLE);
		curtain.animate().alpha(0.0f).setDuration(400).setInterpolator(Interpolators.getInterpolator()).start();

		AnalyticsTracker.getInstance().trackScreen(getActivity(), "main");
	}

	@Override
	public boolean onBackPressed()
	{
		// Back closes the settings panel first; only when it is closed is the press handed to the
		// base class.
		if (alarmSettingsOpen)
		{
			hideAlarmSettings();
			return true;
		}
		else
		{
			return super.onBackPressed();
		}
	}

	@Override
	public boolean onNavigationButtonClicked()
	{
		if (alarmSettingsOpen)
		{
			hideAlarmSettings();
			return true;
		}
		else
		{
			return super.onNavigationButtonClicked();
		}
	}

	/**
	 * Time ticks arrive once a minute and drive updateSessionClock. The receiver is created lazily
	 * and registered in onStart.
	 */
	private void registerTimeTickReceiver()
	{
		if (timeTickReceiver == null)
		{
			timeTickReceiver = new TimeTickReceiver();
		}
		getActivity().registerReceiver(timeTickReceiver, new IntentFilter(Intent.ACTION_TIME_TICK));
	}

	private void unregisterTimeTickReceiver()
	{
		if (timeTickReceiver != null)
		{
			// Clearing the field lets registerTimeTickReceiver create a fresh receiver and keeps a
			// second onStop from unregistering twice.
			getActivity().unregisterReceiver(timeTickReceiver);
			timeTickReceiver = null;
		}
	}

	private void updateSessionClock()
	{
		if (sessionScreenTime != null)
		{
			Calendar cal = Calendar.getInstance();
			twelveHourFormat.setTimeZone(cal.getTimeZone());
			twentyFourHourFormat.setTimeZone(cal.getTimeZone());

			// Follows the device's 24-hour setting; in 12-hour mode the AM/PM part is shown in its
			// own view.
			if (DateFormat.is24HourFormat(getActivity()))
			{
				sessionScreenTime.setText(twentyFourHourFormat.format(cal.getTime()));
				sessionScreenTimeAmPm.setVisibility(View.GONE);
			}
			else
			{
				sessionScreenTime.setText(twelveHourFormat.format(cal.getTime()));
				sessionScreenTimeAmPm.setText(SleepUtils.amPmFormat.format(cal.getTime()));
				sessionScreenTimeAmPm.setVisibility(View.VISIBLE);
			}
		}

		// Runs on every clock update, so the snooze countdown also advances once a minute.
		updateSnoozeText();
	}

	public class TimeTickReceiver extends BroadcastReceiver
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			String action = intent.getAction();
			if (action.equals(Intent.ACTION_TIME_TICK))
			{
				updateSessionClock();
			}
		}
	}

	/**
	 * After a purchase the ads are removed for good: the container is hidden, the manager is
	 * destroyed and cleared, and both screens take the top inset.
	 */
	@Override
	public void onPurchaseUpdated()
	{
		super.onPurchaseUpdated();

		adContainerFrameLayout.setVisibility(View.GONE);

		if (adController != null)
		{
			adController.onDestroy();
			adController = null;
		}

		translateToInset(alarmScreen, getInsetTop());
		translateToInset(sessionScreen, getInsetTop());

		alarmSettingsFragment.onPurchaseUpdated();
	}

	/**
	 * Begins tracking and swaps to the session screen. The alarm time is saved first and nothing
	 * happens if a session is already running or the activity or views are gone. The alarm screen
	 * fades out over 350 ms and the session screen and dim fade in after a 350 ms delay. Ads pause
	 * while tracking.
	 */
	private void startSession()
	{
		// reset the slide offset
		slideOffset = 0;

		updateAlarmFromPicker();
		if (!SleepTracker.instance.isTracking())
		{
			if (getActivity() == null || getActivity().isFinishing() || rootView == null)
			{
				return;
			}

			// start tracking session
			SleepTracker.instance.startTracking(tagTogglesFragment.getSelectedTags());
			AlarmScheduler.refreshAlarm(getActivity());

			setDrawerEnabled(false);
			refreshToolbarActions();

			// animate away alarm screen
			alarmScreen.animate().alpha(0.0f).setDuration(350).setStartDelay(0).translationY(translationOffset).setInterpolator(Interpolators.getInterpolator())
					.withEndAction(new Runnable()
					{
						@Override
						public void run()
						{
							if (getActivity() != null && !getActivity().isFinishing())
							{
								alarmScreen.setVisibility(View.GONE);
							}
						}
					}).start();

			// show session screen
			sessionScreen.setVisibility(View.VISIBLE);
			sessionScreen.animate().alpha(1.0f).setDuration(350).setStartDelay(350).translationY(0).setInterpolator(Interpolators.getInterpolator()).start();
			gradientBackgroundDim.setAlpha(0.0f);
			gradientBackgroundDim.setVisibility(View.VISIBLE);
			gradientBackgroundDim.animate().alpha(1.0f).setDuration(350).setStartDelay(350).setInterpolator(Interpolators.getInterpolator()).start();

			if (adController != null && adContainerFrameLayout != null)
			{
				adController.onPause();
				adContainerFrameLayout.setVisibility(View.GONE);
			}

			// The receiver may already be registered from onResume; it is unregistered first so
			// the register call below does not add it twice. If it was not registered,
			// unregisterReceiver throws IllegalArgumentException, which is only logged.
			try
			{
				getActivity().unregisterReceiver(batteryReceiver);
			}
			catch (IllegalArgumentException e)
			{
				Logger.error("MainFragment", "startSession", e);
			}

			getActivity().registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));

			AnalyticsTracker.getInstance().trackScreen(getActivity(), "sleep_screen");
			AnalyticsManager.getInstance().setSessionPending(true);
		}
	}

	/**
	 * Ends tracking and resets the UI. The tracker returns a sample id only when it stored the
	 * session. Without one the fragment returns to the alarm screen, with a toast if the session
	 * was under 300000 ms (5 minutes) or over 172800000 ms (48 hours). With one it opens the
	 * result fragments and queues the after-session prompts.
	 */
	private void finishSession()
	{
		if (flashlightOn)
		{
			toggleFlashlight();
		}

		if (dreamNoteDialog != null)
		{
			dreamNoteDialog.dismiss();
			dreamNoteDialog = null;
		}

		long duration = 0;
		String sessionSampleId = null;
		if (SleepTracker.instance.isTracking())
		{
			// Duration must be read before stopSession, because the current session is no longer
			// available once it has stopped.
			duration = SleepTracker.instance.getCurrentSession().getDuration();
			sessionSampleId = SleepTracker.instance.stopSession();
		}

		Context context = getContext();
		if (context != null)
		{
			// Stops the alarm sound service in case the alarm is ringing when the session ends.
			context.stopService(new Intent(context, AlarmKlaxon.class));
		}
		AlarmScheduler.cancelAlarm(getActivity());

		if (getActivity() != null && rootView != null)
		{
			hideConnectChargerText();
			connectChargerTextView.setTranslationY(0);

			if (sessionSampleId == null)
			{
				// session was too short
				if (duration < 300000L)
				{
					Toast.makeText(getActivity(), R.string.sleep_session_too_short, Toast.LENGTH_LONG).show();
				}
				// session was too long
				else if (duration > 172800000L)
				{
					Toast.makeText(getActivity(), R.string.sleep_session_too_long, Toast.LENGTH_LONG).show();
				}

				sessionScreen.setTranslationY(translationOffset);
				sessionScreen.setAlpha(0.0f);
				sessionScreen.setVisibility(View.GONE);
				sessionScreen.setExpanded(false);

				alarmScreen.setVisibility(View.VISIBLE);
				alarmScreen.animate().alpha(1.0f).setDuration(350).setStartDelay(350).translationY(0).setInterpolator(Interpolators.getInterpolator()).start();
				gradientBackgroundDim.setAlpha(0.0f);
				gradientBackgroundDim.setVisibility(View.GONE);

				setDrawerEnabled(true);
				refreshToolbarActions();

				if (adController != null)
				{
					adController.onResume();
					adContainerFrameLayout.setVisibility(View.VISIBLE);
				}

				AnalyticsTracker.getInstance().trackScreen(getActivity(), "main");
			}
			else
			{
				// reset view as session shows in a new fragment
				pendingSessionDialogs = true;
				// Tags are cleared and views reset so the next session starts from a clean alarm
				// screen once the result fragments are closed.
				getFragmentRules().setRange(1L, 67174400L);
				tagTogglesFragment.setSelectedTags((List) null);
				resetSessionViews();

				// Landscape tablets show results by selecting a drawer item; other devices open
				// the detail fragment directly, and the good morning fragment opens after either.
				if (DeviceUtil.isLandscapeTablet(getActivity()))
				{
					getNavigationDrawer().selectDrawerItem(1);
				}
				else
				{
					openFragment(SessionDetailFragment.newInstance(sessionSampleId, true, false, SleepUtils.getCachedAppInfo(getContext())));
				}

				openFragment(GoodMorningFragment.newInstance(sessionSampleId));

				checkRatingPrompt(sessionSampleId);

				long sessionDuration = SleepSessionTables.SleepSession2.loadBySampleId(getContext(), sessionSampleId).getDuration();
				AnalyticsManager.getInstance().trackCoreActivity(sessionDuration, 10000L);
			}
		}
	}

	/**
	 * Loads sessions on a background handler and tracks the sleep state only when the alarm time
	 * has passed, the alarm is enabled and the latest session is long enough. The check uses
	 * integer division, so it needs at least 5 full hours; 4h59m gives 4, which is not above 4.
	 */
	private void checkRatingPrompt(final String sessionSampleId)
	{
		HandlerManager2.getInstance().getGeneralBackgroundHandler().post(new Runnable()
		{
			@Override
			public void run()
			{
				SleepSessionTables.SleepSession2 latestSession = SleepContentProviderManager.getInstance(getContext()).getLastSleepSession(SleepUtils.getCurrentUserId());
				SleepSessionTables.SleepSession2 lastSession = SleepSessionTables.SleepSession2.loadBySampleId(getContext(), sessionSampleId);

				boolean isSessionInPast = SleepUtils.now() > lastSession.actualAlarmTime;
				boolean isAlarmActive = getSettings().alarmActivated.get();
				boolean isDurationInRange = latestSession.getDuration() / 1000 / 60 / 60 > 4;

				if (!isSessionInPast || !isAlarmActive || !isDurationInRange)
				{
					return;
				}

				boolean isManual = SleepTracker.instance.isStopped();
				AnalyticsTracker.getInstance().trackSleepState(getActivity(), isManual);
			}
		});
	}

	public void updateGradientTime()
	{
		// Colors the gradient for the current wall-clock time; called from onStart.
		gradientBackground.setTimeBasedGradient(System.currentTimeMillis());
	}

	/**
	 * Called as the session screen is dragged up with offset rising from 0. Crossing 0.01 fades
	 * the actions, alarm line and any shown charger hint out or back in, and those views move up
	 * together with the clock. Before the threshold, the dim and clock also fade.
	 */
	@Override
	public void onProgress(float offset, boolean thresholdReached)
	{
		if (sessionScreenTimeContainer == null)
		{
			slideOffset = offset;
			return;
		}

		// fading animations near top area

		if (!thresholdReached && slideOffset < 0.01f && offset >= 0.01f)
		{
			sessionActions.animate().alpha(0.0f).setDuration(150).start();
			sessionScreenAlarmText.animate().alpha(0.0f).setDuration(150).start();
			if (connectChargerTextVisible)
			{
				connectChargerTextView.animate().alpha(0.0f).setDuration(150).start();
			}
		}
		else if (!thresholdReached && slideOffset >= 0.01f && offset < 0.01f)
		{
			sessionActions.animate().alpha(1.0f).setDuration(150).start();
			sessionScreenAlarmText.animate().alpha(1.0f).setDuration(150).start();
			if (connectChargerTextVisible)
			{
				connectChargerTextView.animate().alpha(1.0f).setDuration(150).start();
			}
		}

		// translation etc threshold agnostic

		float translationY = -((sessionScreenTimeContainer.getTop() + sessionScreenTimeContainer.getHeight()) * offset * 0.8f);

		sessionActions.setTranslationY(translationY);

		if (connectChargerTextVisible)
		{
			connectChargerTextView.setTranslationY(translationY);
		}

		sessionScreenAlarmText.setTranslationY(translationY);
		sessionScreenTimeContainer.setTranslationY(translationY);

		if (!thresholdReached)
		{
			// animate clock
			gradientBackgroundDim.setAlpha(1.0f - decelerateInterpolator.getInterpolation(offset));
			sessionScreenTimeContainer.setAlpha(1.0f - cubicInterpolator.getInterpolation(offset));
		}

		slideOffset = offset;
	}

	/**
	 * Returns the cube of twice the input: 0.25 gives 0.125 and 0.5 gives 1.0, so the clock stays
	 * mostly visible early in the drag and drops sharply near half.
	 */
	public static class CubicEaseInterpolator implements Interpolator
	{
		@Override
		public float getInterpolation(float t)
		{
			// cube of the doubled input
			float scaled = t * 2.0f;
			return scaled * scaled * scaled;
		}
	}

	/**
	 * A full upward swipe of the session screen ends the session.
	 */
	@Override
	public void onExpanded()
	{
		finishSession();
	}

	@Override
	protected Long getScreenId()
	{
		return 2L;
	}

	/**
	 * Reveals the gradient with a circle growing from the bottom center. The view's diagonal is
	 * used as the end radius, so the circle covers even the top corners; a 1080 by 1920 view gives
	 * about 2203 px.
	 */
	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public void animateGradientReveal()
	{
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
		{
			return;
		}

		// get the final radius for the clipping circle
		float maxHeight = (float) Math.sqrt(gradientBackground.getWidth() * gradientBackground.getWidth()
				+ gradientBackground.getHeight() * gradientBackground.getHeight());

		Animator anim = ViewAnimationUtils.createCircularReveal(gradientBackground,
				gradientBackground.getWidth() / 2, gradientBackground.getBottom(), 0, maxHeight);
		anim.setDuration(600);
		anim.setInterpolator(Interpolators.getInterpolator());
		anim.start();

		// Alpha was set to 0 in onViewCreated; making the view visible here lets the reveal clip
		// show it from the first frame.
		gradientBackground.setAlpha(1.0f);
	}

	/**
	 * The flag check keeps repeated battery broadcasts from restarting the 500 ms fade while the
	 * hint is already shown.
	 */
	private void showConnectChargerText()
	{
		if (connectChargerTextVisible)
		{
			return;
		}
		connectChargerTextVisible = true;
		connectChargerTextView.animate().alpha(1.0f).setInterpolator(new LinearInterpolator()).setDuration(500).start();
	}

	private void hideConnectChargerText()
	{
		if (!connectChargerTextVisible)
		{
			return;
		}
		connectChargerTextVisible = false;
		connectChargerTextView.animate().alpha(0.0f).setInterpolator(new LinearInterpolator()).setDuration(500).start();
	}

	@Override
	protected View getRootView()
	{
		return null;
	}

	/**
	 * Reapplies the pro-dependent layout whenever visibility changes, since pro status may have
	 * changed while the fragment was hidden.
	 */
	@Override
	public void onVisibilityChanged(boolean visible)
	{
		updateForProStatus(ProjectConfiguration.getInstance().isPro());
	}
}
