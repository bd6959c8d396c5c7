/*
 * Shows the morning summary for one recorded sleep session, found by the sample id passed to
 * newInstance, and lets the user rate how they feel and describe a dream before leaving.
 * onViewCreated loads the session from SleepResultRegistry or from storage, animates its
 * efficiency, restores any saved feeling and first dream entry, starts loading weather, registers
 * a connectivity receiver and may offer a send-logs dialog. Weather arrives through two
 * WeatherFetcher responses, current conditions and forecast, tracked by the hasCurrentWeather and
 * hasForecast flags; the weather block appears only once both are in, and connectivity and
 * permission events rerun updateWeather. Leaving through the done button or back writes the
 * feeling and dream to the session, saves it and starts a sync when a user is logged in.
 */
package com.dradatro.android.sleep.fragments;

import android.animation.ValueAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dradatro.android.common.ProjectConfiguration;
import com.dradatro.android.network.sample.data.moodsample.FeelingType;
import com.dradatro.android.network.sample.data.sleepsession.Dream;
import com.dradatro.android.sleep.activities.SleepDrawerActivity;
import com.dradatro.android.sleep.broadcastReceivers.TrackingReminderNotificationReceiver;
import com.dradatro.android.sleep.util.wunderground.data.WundergroundResponse;
import com.dradatro.android.sleep.view.SleepDialog;
import com.dradatro.android.sleepbetter.lite.R;

import java.util.List;

import app.core.AdPlacementManager;
import app.core.AdsInitializer;
import app.core.AlarmSource;
import app.core.AnalyticsTracker;
import app.core.BaseFragment;
import app.core.EfficiencyBarView;
import app.core.EventBus2;
import app.core.HandlerManager2;
import app.core.Interpolators;
import app.core.LocationProvider;
import app.core.NetworkUtils;
import app.core.PermissionCallbacks;
import app.core.PermissionManager;
import app.core.SettingsHolder;
import app.core.SleepAdManager;
import app.core.SleepContentProviderManager;
import app.core.SleepResultRegistry;
import app.core.SleepSessionSyncPolicy;
import app.core.SleepSessionTables;
import app.core.SleepSyncManager;
import app.core.SleepUserProperties;
import app.core.SleepUtils;
import app.core.UnitFormatter;
import app.core.UserProfile;
import app.core.WeatherFetcher;

public class GoodMorningFragment extends BaseFragment implements WeatherFetcher.WeatherCallback, LocationProvider.LocationCallback, SleepDialog.OnDialogButtonClickListener, PermissionCallbacks {
    /**
     * Forecast icons, indexed by the condition code from WeatherFetcher.getConditionCode;
     * onWeatherLoaded looks up entries only for nonzero codes, so the first entry is never reached
     * through that path.
     */
    private static final int[] weatherIconIds = {
            R.mipmap.ic_launcher,
            R.drawable.ic_weather_1_multi,
            R.drawable.ic_weather_2_multi,
            R.drawable.ic_weather_3_multi,
            R.drawable.ic_weather_4_multi,
            R.drawable.ic_weather_5_multi
    };
    @BindView(R.id.fragment_good_morning_coordinator_layout)
    CoordinatorLayout coordinatorLayout;
    @BindView(R.id.fragment_good_morning_efficiency_caption)
    TextView efficiencyCaption;
    @BindView(R.id.fragment_good_morning_efficiency)
    TextView efficiency;
    @BindView(R.id.fragment_good_morning_efficiency_percent)
    TextView efficiencyPercent;
    @BindView(R.id.fragment_good_morning_efficiency_bar)
    EfficiencyBarView efficiencyProgressBar;
    @BindView(R.id.fragment_good_morning_feeling_caption)
    TextView feelingCaption;
    @BindView(R.id.fragment_good_morning_feeling_1)
    ImageView feeling1;
    @BindView(R.id.fragment_good_morning_feeling_2)
    ImageView feeling2;
    @BindView(R.id.fragment_good_morning_feeling_3)
    ImageView feeling3;
    @BindView(R.id.fragment_good_morning_feeling_4)
    ImageView feeling4;
    @BindView(R.id.fragment_good_morning_feeling_5)
    ImageView feeling5;
    @BindView(R.id.fragment_good_morning_dream_caption)
    TextView dreamCaption;
    @BindView(R.id.fragment_good_morning_dream_note)
    EditText dreamNote;
    @BindView(R.id.fragment_good_morning_dream_good)
    ImageView dreamGood;
    @BindView(R.id.fragment_good_morning_dream_neutral)
    ImageView dreamNeutral;

    @BindView(R.id.fragment_good_morning_dream_bad)
    ImageView dreamBad;
    /**
     * Current feeling choice, null when none is selected; the click handlers toggle it and
     * saveSleepSession copies it into the session.
     */
    private FeelingType feeling = null;
    /**
     * Current dream rating, null when none is selected; it is toggled like the feeling and stored
     * on the first dream entry when saving.
     */
    private Dream.DreamType dreamType = null;
    @BindView(R.id.fragment_good_morning_weather_icon)
    ImageView weatherIcon;
    @BindView(R.id.fragment_good_morning_weather_temperature)
    TextView weatherTemperature;
    @BindView(R.id.fragment_good_morning_weather_current_temperature)
    TextView weatherTemperatureCurrent;
    @BindView(R.id.fragment_good_morning_weather_temperature_unit)
    TextView weatherTemperatureUnit;
    @BindView(R.id.fragment_good_morning_weather_location)
    TextView weatherLocation;
    @BindView(R.id.fragment_good_morning_weather_error_icon)
    ImageView weatherErrorIcon;
    @BindView(R.id.fragment_good_morning_weather_error_text)
    TextView weatherErrorText;
    @BindView(R.id.fragment_good_morning_weather_title)
    TextView weatherTitle;
    @BindView(R.id.fragment_good_morning_weather)
    View weatherContainer;
    @BindView(R.id.fragment_good_morning_weather_error)
    View weatherErrorContainer;
    /**
     * Loader for the current weather attempt; it is replaced on each fetch, and the previous
     * loader's conditions and forecast requests are cancelled first.
     */
    private WeatherFetcher weatherLoader;
    /**
     * Session shown on this screen; it is set in onViewCreated and stays null when loading failed,
     * which onDestroyView relies on to know whether the receiver was registered.
     */
    private SleepSessionTables.SleepSession2 sleepSession;
    private String sampleId;
    /**
     * Set by onWeatherLoaded for the current-observation and forecast responses; when both are
     * true, further weather fetches stop and the content can be shown.
     */
    private boolean hasCurrentWeather = false;
    private boolean hasForecast = false;
    /**
     * Reruns updateWeather when the network comes back; it is registered in onViewCreated and
     * unregistered in onDestroyView.
     */
    private ConnectivityReceiver connectivityReceiver = new ConnectivityReceiver();
    private AdPlacementManager adManager;
    /**
     * Guards onLocation so that only the first location delivered is stored on the session.
     */
    private boolean locationReceived = false;
    private int unselectedColor;
    /**
     * Keeps automatic updateWeather calls, such as those from connectivity broadcasts, from
     * prompting for permission again and again; a forced call from tapping the error still
     * prompts.
     */
    private boolean locationPermissionRequested = false;

    /**
     * Stores the sample id under the same key onCreate reads back, so the fragment can be
     * recreated from its arguments.
     */
    public static GoodMorningFragment newInstance(String sampleId) {
        Bundle args = new Bundle();
        args.putString("GoodMorningFragment.sampleId", sampleId);
        GoodMorningFragment fragment = new GoodMorningFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sampleId = getArguments().getString("GoodMorningFragment.sampleId", null);
        // Without a sample id there is no session to show, so the screen navigates back.
        if (sampleId == null) {
            goBack();
        }
        // Schedules the tracking reminder while it has fired fewer than three times.
        if (SettingsHolder.getSettings().trackingNotificationFiredCount.get()< 3) {
            TrackingReminderNotificationReceiver.scheduleReminder(getActivity(), 3872, 2);
        }
        AnalyticsTracker.getInstance().trackScreen(getActivity(), "session_summary");
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setToolbarTitle(R.string.good_morning);
        showToolbarBackground(0, 0);
        setDrawerEnabled(true);
        SleepUtils.applyMediumFont(efficiencyCaption);
        SleepUtils.applyMediumFont(feelingCaption);
        SleepUtils.applyMediumFont(dreamCaption);
        SleepUtils.applyMediumFont(dreamNote);
        SleepUtils.applyMediumFont(weatherTitle);
        SleepUtils.applyMediumFont(weatherLocation);
        unselectedColor = ContextCompat.getColor(getActivity(), R.color.element_unselected);
        dreamGood.setColorFilter(unselectedColor);
        dreamNeutral.setColorFilter(unselectedColor);
        dreamBad.setColorFilter(unselectedColor);
        // Prefers the in-memory result for a session that has just finished, and falls back to
        // loading it by sample id from storage.
        sleepSession = SleepResultRegistry.getSleepSession(sampleId);
        if (sleepSession == null) {
            sleepSession = SleepSessionTables.SleepSession2.loadBySampleId(getContext(), sampleId);
        }
        // Returns before any further setup or receiver registration, so onDestroyView skips
        // unregistering when the session is null.
        if (sleepSession == null) {
            goBack();
            return;
        }
        setFeeling(sleepSession.feeling);
        List<AlarmSource.DreamEntry> dreams = sleepSession.getDreams(getContext());
        // Only the first dream entry is shown and edited; setSelection puts the cursor after the
        // restored note.
        if (dreams != null && dreams.size() > 0) {
            AlarmSource.DreamEntry dream = dreams.get(0);
            setDreamType(dream.dreamType);
            if (dreamNote != null) {
                dreamNote.setText(dream.notes);
                dreamNote.setSelection(dreamNote.getText().length());
            }
        }
        // Counts the shown efficiency up from zero to the session value, e.g. 0 to 82 over 1000 ms
        // after a 500 ms delay, and recolors the number and the percent sign at each step. The bar
        // below uses the same delay and duration, so both move together.
        ValueAnimator animator = ValueAnimator.ofInt(0, sleepSession.sleepEfficiency);
        animator.setStartDelay(500);
        animator.setDuration(1000);
        animator.setInterpolator(Interpolators.getDefault());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(final ValueAnimator animation) {
                // The update listener can fire after the fragment is detached, when getActivity
                // would give null for the color lookup.
                if (isAdded()) {
                    int value = (Integer) animation.getAnimatedValue();
                    int color = SleepUtils.getEfficiencyColor(getActivity(), value);
                    efficiency.setText(String.valueOf(value));
                    efficiency.setTextColor(color);
                    efficiencyPercent.setTextColor(color);
                }
            }
        });
        animator.start();
        efficiencyProgressBar.animateProgress(sleepSession.sleepEfficiency, 500, 1000);
        // The first attempt does not force a permission prompt; tapping the error container
        // retries with force set.
        updateWeather(false);
        weatherErrorContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                updateWeather(true);
            }
        });
        // Connectivity changes and Wi-Fi state changes both trigger the receiver, which only acts
        // once the device is connected.
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        getActivity().registerReceiver(connectivityReceiver, filter);
        // The send-logs dialog appears only when the setting is on, the efficiency is below the
        // configured maximum and the session is longer than the configured minimum. Otherwise the
        // energy data is cleaned at once; when the dialog is shown, cleaning waits for one of its
        // buttons.
        if (SettingsHolder.getSettings().showSendLogsDialogAfterSession.get() &&
                sleepSession.sleepEfficiency < SettingsHolder.getSettings().sendLogsDialogMaximumSleepEfficiency.get() &&
                sleepSession.getDuration() > SettingsHolder.getSettings().sendLogsDialogMinimumDuration.get()) {
            SleepDialog.newInstance(0, R.string.dialog_send_logs_message,
                    R.string.dialog_send_logs_positive_button, R.string.dialog_send_logs_negative_button)
                    .show(getChildFragmentManager(), "tag_dialog_send_logs");
        } else {
            SleepContentProviderManager.getInstance(getContext()).cleanEnergy();
        }
        // four hours
        if (sleepSession.getDuration() >= 14400000L) {
            AnalyticsTracker.getInstance().trackSleepEfficiency(getActivity(), sleepSession.sleepEfficiency);
        }
        setupAdView((ViewGroup) view.findViewById(R.id.fragment_good_morning_ad_container));
    }

    /**
     * Hides the container in the pro build; otherwise creates the ad manager that the resume,
     * pause and destroy callbacks forward to.
     */
    private void setupAdView(final ViewGroup container) {
        if (container == null) {
            return;
        }
        if (ProjectConfiguration.getInstance().isPro()) {
            container.setVisibility(View.GONE);
        } else {
            container.setVisibility(View.VISIBLE);
            adManager = new SleepAdManager(container, getActivity(),
                    new SleepAdManager.AdConfig("/YOUR_NETWORK_ID/YOUR_AD_UNIT_ID"));
            adManager.loadAd();
        }
    }

    /**
     * Runs on the general background handler. The noise threshold setting is passed as the rating
     * along with the session, logs are exported only while the fragment is still attached, and the
     * energy data is cleaned afterwards.
     */
    private void sendLogs() {
        HandlerManager2.getInstance().getGeneralBackgroundHandler().post(new Runnable() {
            @Override
            public void run() {
                float rating = SettingsHolder.getSettings().sleepAlgorithmNoiseThreshold.get();
                AdsInitializer.getInstance().addSleepSession(sleepSession, rating);

                if (getActivity() != null) {
                    AdsInitializer.getInstance().exportLogs(getActivity(), "User request");
                }
                SleepContentProviderManager.getInstance(GoodMorningFragment.this.getContext()).cleanEnergy();
            }
        });
    }

    /**
     * Cleans the energy data on the background handler, the same final step that sendLogs takes.
     */
    private void skipSendingLogs() {
        HandlerManager2.getInstance().getGeneralBackgroundHandler().post(new Runnable() {
            @Override
            public void run() {
                SleepContentProviderManager.getInstance(GoodMorningFragment.this.getContext()).cleanEnergy();
            }
        });
    }

    @Override
    public void onPositiveClick(SleepDialog dialog) {
        sendLogs();
        dialog.dismiss();
    }

    @Override
    public void onNegativeClick(SleepDialog dialog) {
        skipSendingLogs();
        dialog.dismiss();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Mirrors the registration in onViewCreated, which only happens once a session was found.
        if (sleepSession != null) {
            getActivity().unregisterReceiver(connectivityReceiver);
        }
        // Cancels both pending requests so that no callback arrives for a destroyed view.
        if (weatherLoader != null) {
            weatherLoader.cancelConditions();
            weatherLoader.cancelForecast();
        }
    }

    @Override
    public SleepDrawerActivity.NavigationIconType getNavigationIconType() {
        return SleepDrawerActivity.NavigationIconType.Close;
    }

    /**
     * Chooses how to get weather, in this order: airplane mode and no connection each show an
     * error; when SleepUtils.hasValidScores rejects the session, location permission and a device
     * location are needed; otherwise the session's stored coordinates are used directly. Returns
     * early once both responses have arrived, or when the views are gone.
     */
    private void updateWeather(final boolean force) {
        if (hasCurrentWeather && hasForecast) {
            return;
        }
        if (weatherContainer == null || weatherErrorContainer == null) {
            return;
        }
        // Both flags are cleared, so a half-finished earlier load is discarded and both parts are
        // fetched again.
        hasCurrentWeather = hasForecast = false;
        weatherErrorContainer.setVisibility(View.GONE);
        weatherContainer.setVisibility(View.GONE);
        if (SleepUtils.isAirplaneModeOn(getActivity())) {
            showWeatherError(R.drawable.ic_airplane_mode, R.string.good_morning_weather_airplane_mode);
        } else if (!NetworkUtils.isConnected(getActivity())) {
            showWeatherError(R.drawable.ic_no_wifi, R.string.good_morning_weather_no_internet);
        } else if (!SleepUtils.hasValidScores(sleepSession)) {
            PermissionManager pm = PermissionManager.getInstance();
            // Permission id 7 is the same id checked in onPermissionGranted and
            // onPermissionDenied. With the flag set and force false, e.g. on a connectivity
            // broadcast, the prompt is not repeated, but the no-location error still shows.
            if (!pm.isGranted(getActivity(), 7)) {
                if (!locationPermissionRequested || force) {
                    locationPermissionRequested = true;
                    pm.requestPermission(this, 7, true);
                }
                showNoLocation();
            } else {
                requestLocation();
            }
        } else {
            // location on session
            if (weatherLoader != null) {
                weatherLoader.cancelConditions();
                weatherLoader.cancelForecast();
            }
            // A new fetcher is made for each attempt; its conditions and forecast responses each
            // arrive through onWeatherLoaded.
            weatherLoader = new WeatherFetcher(sleepSession.latitude, sleepSession.longitude, this);
            weatherLoader.requestConditions();
            weatherLoader.requestForecast();
        }
    }

    private void requestLocation() {
        LocationProvider.instance.requestLocation(this);
    }

    /**
     * Returns without changes if the activity or any feeling view is missing. Otherwise each of
     * the five views gets its feeling's drawable, highlighted only for the selected one; views one
     * to five map to AWESOME, SO_SO, SLUGGISH, INJURED and GOOD.
     */
    private void setFeeling(final FeelingType feeling) {
        if (getActivity() == null || feeling1 == null || feeling2 == null || feeling3 == null || feeling4 == null || feeling5 == null) {
            return;
        }
        this.feeling = feeling;
        feeling1.setImageDrawable(SleepUtils.getFeelingDrawable(getActivity(), FeelingType.AWESOME, feeling == FeelingType.AWESOME));
        feeling2.setImageDrawable(SleepUtils.getFeelingDrawable(getActivity(), FeelingType.SO_SO, feeling == FeelingType.SO_SO));
        feeling3.setImageDrawable(SleepUtils.getFeelingDrawable(getActivity(), FeelingType.SLUGGISH, feeling == FeelingType.SLUGGISH));
        feeling4.setImageDrawable(SleepUtils.getFeelingDrawable(getActivity(), FeelingType.INJURED, feeling == FeelingType.INJURED));
        feeling5.setImageDrawable(SleepUtils.getFeelingDrawable(getActivity(), FeelingType.GOOD, feeling == FeelingType.GOOD));
    }

    /**
     * Resets all three icons to the unselected tint first, so only the chosen rating stays
     * colored; null leaves all three unselected.
     */
    private void setDreamType(Dream.DreamType dreamType) {
        this.dreamType = dreamType;
        dreamGood.setColorFilter(unselectedColor);
        dreamNeutral.setColorFilter(unselectedColor);
        dreamBad.setColorFilter(unselectedColor);
        if (dreamType != null) {
            switch (dreamType) {
                case GOOD:
                    dreamGood.setColorFilter(ContextCompat.getColor(getActivity(), R.color.dream_good));
                    break;
                case NEUTRAL:
                    dreamNeutral.setColorFilter(ContextCompat.getColor(getActivity(), R.color.dream_neutral));
                    break;
                case BAD:
                    dreamBad.setColorFilter(ContextCompat.getColor(getActivity(), R.color.dream_bad));
                    break;
            }
        }
    }

    /**
     * Clicking the selected feeling again clears it: with AWESOME chosen, a tap here sets null;
     * otherwise the tap selects AWESOME. The other four handlers follow the same pattern.
     */
    @OnClick(R.id.fragment_good_morning_feeling_1)
    public void onFeeling1Clicked() {
        setFeeling(feeling == FeelingType.AWESOME ? null : FeelingType.AWESOME);
    }

    @OnClick(R.id.fragment_good_morning_feeling_2)
    public void onFeeling2Clicked() {
        setFeeling(feeling == FeelingType.SO_SO ? null : FeelingType.SO_SO);
    }

    @OnClick(R.id.fragment_good_morning_feeling_3)
    public void onFeeling3Clicked() {
        setFeeling(feeling == FeelingType.SLUGGISH ? null : FeelingType.SLUGGISH);
    }

    @OnClick(R.id.fragment_good_morning_feeling_4)
    public void onFeeling4Clicked() {
        setFeeling(feeling == FeelingType.INJURED ? null : FeelingType.INJURED);
    }

    @OnClick(R.id.fragment_good_morning_feeling_5)
    public void onFeeling5Clicked() {
        setFeeling(feeling == FeelingType.GOOD ? null : FeelingType.GOOD);
    }

    /**
     * Same toggle pattern for the dream rating: tapping the active rating clears it.
     */
    @OnClick(R.id.fragment_good_morning_dream_good)
    public void onGoodClicked() {
        setDreamType(dreamType == Dream.DreamType.GOOD ? null : Dream.DreamType.GOOD);
    }

    @OnClick(R.id.fragment_good_morning_dream_neutral)
    public void onNeutralClicked() {
        setDreamType(dreamType == Dream.DreamType.NEUTRAL ? null : Dream.DreamType.NEUTRAL);
    }

    @OnClick(R.id.fragment_good_morning_dream_bad)
    public void onBadClicked() {
        setDreamType(dreamType == Dream.DreamType.BAD ? null : Dream.DreamType.BAD);
    }

    /**
     * Saves and, if the setting is on, shares before navigating back, the same steps as
     * onBackPressed.
     */
    @OnClick(R.id.fragment_good_morning_done)
    public void onDoneClicked() {
        saveSleepSession();
        if (SettingsHolder.getSettings().shareSleepSessions.get()) {
            SleepUtils.shareSleepSession(getActivity(), sleepSession);
        }
        goBack();
    }

    /**
     * Called once per response. A current observation sets the location and the current
     * temperature; a forecast sets the icon and the temperature range from its first day. An empty
     * forecast day list returns without setting hasForecast, so the weather block stays hidden.
     */
    @Override
    public void onWeatherLoaded(final WundergroundResponse data) {
        // Responses can arrive after the fragment is detached.
        if (!isAdded()) {
            return;
        }
        if (data.getCurrentObservation() != null) {
            String location = data.getCurrentObservation().getDisplayLocation().getFull();
            float temperature = data.getCurrentObservation().getTemperature();
            weatherLocation.setText(location);
            weatherTemperatureCurrent.setText(getString(R.string.good_morning_weather_right_now,
                    UnitFormatter.formatTemperatureWithUnit(temperature, 1, getActivity())));
            hasCurrentWeather = true;
        } else if (data.getForecast() != null) {
            if (data.getForecast().getSimpleForecast().getForecastDays().size() == 0) {
                return;
            }
            hasForecast = true;
            int code = weatherLoader.getConditionCode(data.getForecast().getSimpleForecast().getForecastDays().get(0).getIcon());
            float low = data.getForecast().getSimpleForecast().getForecastDays().get(0).getLow().getCelsius();
            float high = data.getForecast().getSimpleForecast().getForecastDays().get(0).getHigh().getCelsius();
            // Code 0 leaves the icon as it is.
            if (code != 0) {
                weatherIcon.setImageResource(weatherIconIds[code]);
            }
            // Low and high are read in Celsius, formatted with no decimals and joined with a dash;
            // the unit label is set separately.
            weatherTemperature.setText(UnitFormatter.formatTemperature(low, 0) + " - " + UnitFormatter.formatTemperature(high, 0));
            weatherTemperatureUnit.setText(UnitFormatter.getTemperatureUnit(getActivity()));
        }
        // Nothing is shown until both flags are true.
        showWeatherContent();
    }

    @Override
    public void onError(Exception e) {
        showWeatherError(R.drawable.ic_alert, R.string.good_morning_weather_error);
    }

    /**
     * Fades the error block in from fully transparent over 500 ms.
     */
    private void showWeatherError(int iconId, int textId) {
        weatherErrorIcon.setImageResource(iconId);
        weatherErrorText.setText(textId);
        weatherErrorContainer.setAlpha(0);
        weatherErrorContainer.setVisibility(View.VISIBLE);
        weatherErrorContainer.animate()
                .alpha(1f)
                .setDuration(500)
                .setInterpolator(Interpolators.getDefault())
                .start();
    }

    /**
     * Slides the block down into place by 4 dp while fading it in; on a display with density 2.0
     * that is an 8-pixel offset.
     */
    private void showWeatherContent() {
        if (hasCurrentWeather && hasForecast) {
            float translationY = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4.0f,
                    getResources().getDisplayMetrics());
            weatherContainer.setTranslationY(-translationY);
            weatherContainer.setAlpha(0);
            weatherContainer.setVisibility(View.VISIBLE);
            weatherContainer.animate()
                    .alpha(1f)
                    .translationY(0)
                    .setDuration(500)
                    .setInterpolator(Interpolators.getDefault())
                    .start();
        }
    }

    /**
     * Copies the feeling onto the session and writes the note and rating into the first dream
     * entry. When the list is empty, a new entry is created, tied to the session's sample id and
     * the current time. The note is empty when the note view is gone. After saving, the user
     * properties are refreshed, and a sync starts only for a logged-in user.
     */
    private void saveSleepSession() {
        sleepSession.feeling = feeling;
        List<AlarmSource.DreamEntry> dreams = sleepSession.getDreams(getContext());
        AlarmSource.DreamEntry dream;
        if (dreams.isEmpty()) {
            dream = new AlarmSource.DreamEntry();
            dreams.add(dream);
            dream.sleepSampleId = sleepSession.sampleId;
            dream.timestamp = SleepUtils.now();
        } else {
            dream = dreams.get(0);
        }
        dream.notes = "";
        if (dreamNote != null) {
            dream.notes = dreamNote.getText().toString();
        }
        dream.dreamType = dreamType;
        sleepSession.saveOrUpdate(getContext());
        EventBus2.INSTANCE.setAttributes(new SleepUserProperties(getContext()).getProperties());
        if (UserProfile.getInstance().isLoggedIn()) {
            SleepSyncManager.startSync(getContext(), UserProfile.getInstance(), new SleepSessionSyncPolicy());
        }
    }

    /**
     * A non-static inner class so it can call updateWeather; a fetch attempt runs only when the
     * device reports a connection.
     */
    class ConnectivityReceiver extends BroadcastReceiver {
        private ConnectivityReceiver() {
        }

        @Override
        public void onReceive(final Context context, final Intent intent) {
            if (NetworkUtils.isConnected(context)) {
                updateWeather(false);
            }
        }
    }

    /**
     * Only the first delivery counts. The coordinates are narrowed to float and saved on the
     * session, then updateWeather runs again with them in place.
     */
    @Override
    public void onLocation(Location location) {
        if (locationReceived) {
            return;
        }
        locationReceived = true;
        // update session with location
        if (sleepSession != null) {
            sleepSession.latitude = (float) location.getLatitude();
            sleepSession.longitude = (float) location.getLongitude();
            sleepSession.saveOrUpdate(getContext());
        }
        // update weather
        updateWeather(false);
    }

    @Override
    public void onUnavailable() {
    }

    @Override
    protected Long getScreenId() {
        return 1L;
    }

    /**
     * Back saves the session, shares it when the setting is on, then defers to the base handling.
     */
    @Override
    public boolean onBackPressed() {
        saveSleepSession();
        if (SettingsHolder.getSettings().shareSleepSessions.get()) {
            SleepUtils.shareSleepSession(getActivity(), sleepSession);
        }
        return super.onBackPressed();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the result to PermissionManager together with the coordinator layout.
        PermissionManager.getInstance().handleRequestResult(requestCode, coordinatorLayout, false);
    }

    @Override
    public void onPermissionGranted(int id) {
        // Clearing the flag lets a later automatic updateWeather prompt again; after a grant, the
        // weather chain reruns and can now reach requestLocation.
        if (id == 7) {
            locationPermissionRequested = false;
            updateWeather(false);
        }
    }

    @Override
    public void onPermissionDenied(int id) {
        // A denial clears the flag and shows the no-location error.
        if (id == 7) {
            locationPermissionRequested = false;
            showNoLocation();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Forwards the lifecycle to the ad manager, which exists only in non-pro builds that have
        // an ad container.
        if (adManager != null) {
            adManager.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (adManager != null) {
            adManager.onPause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (adManager != null) {
            adManager.onDestroy();
        }
    }

    private void showNoLocation() {
        showWeatherError(R.drawable.ic_location_off, R.string.good_morning_weather_no_location);
    }
}
