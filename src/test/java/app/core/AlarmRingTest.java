package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.text.format.DateFormat;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.dradatro.android.sleep.activities.AlarmActivity;
import com.dradatro.android.sleep.alarm.Alarm;
import com.dradatro.android.sleep.alarm.AlarmBroadCastReceiver;
import com.dradatro.android.sleep.alarm.AlarmKlaxon;
import com.dradatro.android.sleep.services.SleepTrackerService;
import com.dradatro.android.sleepbetter.lite.R;

import java.io.IOException;
import java.time.Duration;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.util.DataSource;

/** The alarm armed at the start of a night rings (screen, sound, wake lock), snoozes by holding, rings again and stops by swiping up. */
@RunWith(RobolectricTestRunner.class)
public class AlarmRingTest {

    private static MediaPlayer player;

    @Test
    public void alarmRingsSnoozesAndStops() throws IOException {
        // frames come as the clock runs, so holding a finger takes its time as on a phone
        ShadowChoreographer.setPaused(true);
        Application app = RuntimeEnvironment.getApplication();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        SettingsHolder.getSettings().alarmTime.set(SleepUtils.hoursMinutesToMillis(7, 0));
        startNight(app);
        ShadowAlarmManager.ScheduledAlarm alarm = armed(alarms);
        assertEquals(AlarmScheduler.nextOccurrence(7, 0).getTimeInMillis(), alarm.getTriggerAtMs());

        ((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).setStreamVolume(AudioManager.STREAM_ALARM, 5, 0);
        // The klaxon plays the chosen bundled sound from the app's assets.
        DataSource sound = assetSource(app, SleepUtils.getConfiguredUri().getPath());
        ShadowMediaPlayer.addMediaInfo(sound, new ShadowMediaPlayer.MediaInfo(60000, 0));
        ShadowMediaPlayer.setCreateListener((mediaPlayer, shadow) -> player = mediaPlayer);
        AlarmActivity screen = ring(app, alarms, alarm);
        ServiceController<AlarmKlaxon> klaxon = startKlaxon(app);
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(player).getState());
        assertEquals(sound, shadowOf(player).getDataSource());
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
        String shown = ((TextView) screen.findViewById(R.id.activity_alarm_alert_time)).getText().toString();
        assertEquals(DateFormat.is24HourFormat(app) ? "07:00" : "7:00", shown);

        // Holding a finger on the screen snoozes: the sound stops and the alarm is re-armed after the snooze time.
        long before = System.currentTimeMillis();
        touch(screen, MotionEvent.ACTION_DOWN, 400);
        ShadowLooper.idleMainLooper(1300, TimeUnit.MILLISECONDS);
        long snoozeTime = SettingsHolder.getSettings().alarmSnoozeDuration.get();
        assertTrue(screen.isFinishing());
        assertEquals(AlarmKlaxon.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        klaxon.destroy();
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
        ShadowAlarmManager.ScheduledAlarm snoozed = armed(alarms);
        assertTrue(snoozed.getTriggerAtMs() >= before + snoozeTime && snoozed.getTriggerAtMs() <= System.currentTimeMillis() + snoozeTime);

        // The snoozed alarm rings again; swiping up stops it, clears the alarm and ends the night on the main screen.
        screen = ring(app, alarms, snoozed);
        // Its notification, tapped, opens the alert screen with the snoozed alarm rather than the first one.
        Notification shownAlarm = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(3671);
        Alarm tapped = shadowOf(shownAlarm.contentIntent).getSavedIntent().getParcelableExtra("intent.extra.alarm");
        assertEquals(snoozed.getTriggerAtMs(), tapped.time);
        klaxon = startKlaxon(app);
        for (int y : new int[] {460, 300, 100, 50}) {
            touch(screen, y == 460 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, y);
        }
        long now = SystemClock.uptimeMillis();
        screen.findViewById(R.id.activity_alarm_swipe_up).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 100, 50, 0));
        // the release settles the swipe in steps posted one after another, each one a frame later
        for (int step = 0; step < 100 && !screen.isFinishing(); step++) {
            ShadowSystemClock.advanceBy(Duration.ofMillis(16));
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        assertTrue(screen.isFinishing());
        assertEquals(AlarmKlaxon.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        klaxon.destroy();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
        assertNull(armed(alarms));
        Intent toMain = shadowOf(app).getNextStartedActivity();
        assertEquals(SleepMainActivity.class.getName(), toMain.getComponent().getClassName());
        Robolectric.buildActivity(SleepMainActivity.class, toMain).setup();
        assertFalse(SleepTracker.instance.isTracking());
    }

    /** The start of a night as the main screen's start button runs it, with the tracking service bound. */
    static void startNight(Application app) {
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, SleepTrackerService.class),
                Robolectric.buildService(SleepTrackerService.class).create().get().onBind(null));
        SleepTracker.instance.startTracking(null);
        AlarmScheduler.refreshAlarm(app);
        ShadowLooper.idleMainLooper();
    }

    /** A bundled sound as MediaPlayer gets it from the packed assets: a file descriptor, named here by its offset in the package. */
    static DataSource assetSource(Context context, String path) throws IOException {
        DataSource.setFileDescriptorTransform((fd, offset) -> "asset at " + offset);
        try (AssetFileDescriptor asset = context.getAssets().openFd(path)) {
            return DataSource.toDataSource("asset at " + asset.getStartOffset());
        }
    }

    /** The AlarmManager fires the alarm; the alarm screen the receiver starts comes up. */
    static AlarmActivity ring(Application app, ShadowAlarmManager alarms, ShadowAlarmManager.ScheduledAlarm alarm) {
        alarms.fireAlarm(alarm);
        ShadowLooper.idleMainLooper();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(AlarmActivity.class.getName(), started.getComponent().getClassName());
        AlarmActivity screen = Robolectric.buildActivity(AlarmActivity.class, started).setup().get();
        ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        return screen;
    }

    /** The alarm clock's alarm among the scheduled ones (the tracking service arms its own restart alarms). */
    static ShadowAlarmManager.ScheduledAlarm armed(ShadowAlarmManager alarms) {
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            if (AlarmBroadCastReceiver.class.getName().equals(shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName())) {
                return alarm;
            }
        }
        return null;
    }

    private static ServiceController<AlarmKlaxon> startKlaxon(Application app) {
        Intent started;
        do {
            started = shadowOf(app).getNextStartedService();
        } while (!AlarmKlaxon.class.getName().equals(started.getComponent().getClassName()));
        return Robolectric.buildService(AlarmKlaxon.class, started).create().startCommand(0, 1);
    }

    private static void touch(AlarmActivity screen, int action, int y) {
        View swipe = screen.findViewById(R.id.activity_alarm_swipe_up);
        long now = SystemClock.uptimeMillis();
        swipe.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 100, y, 0));
        ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
    }
}
