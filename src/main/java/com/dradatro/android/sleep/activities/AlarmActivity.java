/*
 * The alarm ringing screen (the class was missing; written from AlarmActivity_ViewBinding and its
 * callers). AlarmBroadCastReceiver starts it with the Alarm in "intent.extra.alarm" while
 * AlarmKlaxon plays. It shows the alarm time over the time-of-day gradient, also above the lock
 * screen. Holding a finger on the screen fills it with the snooze reveal; once full, the alarm is
 * snoozed for the set snooze duration (AlarmScheduler.snooze, counted by SleepTracker.recordEvent,
 * the snooze end kept in SleepTracker.snoozeUntil for the session screen's countdown). Swiping
 * up stops the alarm and opens the main screen with the save action, which ends the session there.
 */
package com.dradatro.android.sleep.activities;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.format.DateFormat;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.dradatro.android.sleep.alarm.Alarm;
import com.dradatro.android.sleep.alarm.AlarmKlaxon;
import com.dradatro.android.sleepbetter.lite.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import app.core.AlarmScheduler;
import app.core.RevealView;
import app.core.SettingsHolder;
import app.core.SleepMainActivity;
import app.core.SleepTracker;
import app.core.SleepUtils;
import app.core.SwipeUpView;
import app.core.TimeOfDayGradientView;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

public class AlarmActivity extends AppCompatActivity implements SwipeUpView.SwipeCallbacks, SwipeUpView.TouchListener {

    private static final SimpleDateFormat twelveHourFormat = new SimpleDateFormat("h:mm");
    private static final SimpleDateFormat twentyFourHourFormat = new SimpleDateFormat("HH:mm");

    /**
     * How long the finger has to stay down until the snooze reveal fills the screen.
     */
    private static final long SNOOZE_HOLD_DURATION = 1200L;

    @BindView(R.id.activity_alarm_swipe_up) SwipeUpView swipeUpLayout;
    @BindView(R.id.activity_alarm_background) TimeOfDayGradientView gradientBackground;
    @BindView(R.id.activity_alarm_snooze_progress) RevealView snoozeProgress;
    @BindView(R.id.activity_alarm_background_dim) ImageView backgroundDim;
    @BindView(R.id.activity_alarm_content) View content;
    @BindView(R.id.activity_alarm_alert_time_container) View alarmTimeContainer;
    @BindView(R.id.activity_alarm_alert_time) TextView alarmTime;
    @BindView(R.id.activity_alarm_alert_time_am_pm) TextView alarmTimeAmPm;
    @BindView(R.id.activity_alarm_alert_snooze) View snoozeText;

    private Unbinder unbinder;
    private Alarm alarm;
    private long snoozeDuration;
    /**
     * Set once the alarm was snoozed or stopped here; later touches do nothing.
     */
    private boolean finished;
    /**
     * Set when the running snooze reveal was called off (finger lifted or swipe started).
     */
    private boolean snoozeCancelled;
    private boolean snoozeRunning;
    private int pressX;
    private int pressY;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ring above the lock screen and switch the screen on
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        setContentView(R.layout.activity_alarm);
        unbinder = ButterKnife.bind(this);

        alarm = getIntent().getParcelableExtra("intent.extra.alarm");
        snoozeDuration = SettingsHolder.getSettings().alarmSnoozeDuration.get();

        swipeUpLayout.setCallbacks(this);
        swipeUpLayout.setOnTouchListener(this);
        snoozeText.setVisibility(snoozeDuration > 0 ? View.VISIBLE : View.GONE);

        gradientBackground.setTimeBasedGradient(System.currentTimeMillis());
        showAlarmTime();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        Alarm newAlarm = intent.getParcelableExtra("intent.extra.alarm");
        if (newAlarm != null) {
            alarm = newAlarm;
            finished = false;
            showAlarmTime();
        }
    }

    @Override
    protected void onDestroy() {
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // the ringing alarm is answered by snoozing or swiping up, not by Back
    }

    private void showAlarmTime() {
        Calendar cal = Calendar.getInstance();
        if (alarm != null) {
            cal.setTimeInMillis(alarm.time);
        }
        twelveHourFormat.setTimeZone(cal.getTimeZone());
        twentyFourHourFormat.setTimeZone(cal.getTimeZone());

        if (DateFormat.is24HourFormat(this)) {
            alarmTime.setText(twentyFourHourFormat.format(cal.getTime()));
            alarmTimeAmPm.setVisibility(View.GONE);
        } else {
            alarmTime.setText(twelveHourFormat.format(cal.getTime()));
            alarmTimeAmPm.setText(SleepUtils.amPmFormat.format(cal.getTime()));
            alarmTimeAmPm.setVisibility(View.VISIBLE);
        }
    }

    /*
     * SwipeUpView.TouchListener: holding down runs the snooze reveal
     */

    @Override
    public void onPress(int x, int y) {
        if (finished || snoozeDuration <= 0) {
            return;
        }
        pressX = x;
        pressY = y;
        snoozeCancelled = false;
        snoozeRunning = true;
        snoozeProgress.startReveal(x, y, ContextCompat.getColor(this, R.color.accent), SNOOZE_HOLD_DURATION, new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                snoozeRunning = false;
                if (!snoozeCancelled) {
                    snooze();
                }
            }
        });
    }

    @Override
    public void onRelease() {
        cancelSnoozeReveal();
    }

    @Override
    public void onStateChanged(int state) {
        // any state other than idle means the finger is swiping, not holding
        if (state != 0) {
            cancelSnoozeReveal();
        }
    }

    private void cancelSnoozeReveal() {
        if (!snoozeRunning || finished) {
            return;
        }
        snoozeCancelled = true;
        snoozeRunning = false;
        snoozeProgress.startHide(pressX, pressY, Color.TRANSPARENT, 300, null);
    }

    private void snooze() {
        if (finished) {
            return;
        }
        finished = true;
        long now = System.currentTimeMillis();
        long snoozeUntil = now + snoozeDuration;

        stopService(new Intent(this, AlarmKlaxon.class));
        SleepTracker.instance.recordEvent(now);
        AlarmScheduler.snooze(this, snoozeUntil);
        // set after snooze(), which resets it while re-arming the alarm
        SleepTracker.instance.snoozeUntil = snoozeUntil;
        finish();
    }

    /*
     * SwipeUpView.SwipeCallbacks: swiping up stops the alarm
     */

    @Override
    public void onExpanded() {
        if (finished) {
            return;
        }
        finished = true;
        stopService(new Intent(this, AlarmKlaxon.class));
        AlarmScheduler.cancelAlarm(this);

        Intent intent = new Intent(this, SleepMainActivity.class);
        intent.setAction("com.dradatro.android.sleep.sleepTrackingSave");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        finish();
    }

    @Override
    public void onProgress(float progress, boolean thresholdReached) {
        if (!thresholdReached) {
            content.setAlpha(1.0f - progress);
            backgroundDim.setAlpha(1.0f - progress);
        }
    }
}
