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
import android.content.ServiceConnection;

import com.dradatro.android.sleep.services.SleepTrackerService;
import com.dradatro.android.sleepbetter.lite.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

/** After a reboot (alarms wiped) the boot receiver re-arms the night's alarm and tells that it is still set; a time-zone change re-arms it too; a night left open a day with no alarm is stopped. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {"app.core.SleepUtils"})
public class BootRearmTest {

    @Test
    public void bootAndTimeZoneChangeRearmTheAlarm() {
        Application app = RuntimeEnvironment.getApplication();
        AlarmManager manager = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager alarms = shadowOf(manager);
        SettingsHolder.getSettings().alarmTime.set(SleepUtils.hoursMinutesToMillis(6, 45));
        AlarmRingTest.startNight(app);
        long alarmTime = AlarmScheduler.nextOccurrence(6, 45).getTimeInMillis();

        for (String action : new String[] {Intent.ACTION_BOOT_COMPLETED, "com.dradatro.android.sleep.TIMEZONE_CHANGED"}) {
            for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
                manager.cancel(alarm.operation);
            }
            assertNull(AlarmRingTest.armed(alarms));
            app.sendBroadcast(new Intent(action));
            ShadowLooper.idleMainLooper();
            assertEquals(action, alarmTime, AlarmRingTest.armed(alarms).getTriggerAtMs());
        }
        // The alarm is still ahead: the notice says so, with no save or discard to choose.
        Notification notice = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(257);
        assertEquals(app.getString(R.string.notification_phone_boot_message_format_an_alarm_time_was_set_and_not_expired), shadowOf(notice).getContentText());
        assertNull(notice.actions);

        // With no alarm, a night left open a day is stopped the next time the system connects the tracker service after a
        // reboot, and only that once: the night after it tracks.
        SettingsHolder.getSettings().alarmActivated.set(false);
        ShadowSystemClock.advanceBy(Duration.ofHours(25));
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        ShadowLooper.idleMainLooper();
        assertTrue(SleepTracker.instance.isTracking());
        ServiceConnection connection = shadowOf(app).getBoundServiceConnections().get(0);
        connection.onServiceConnected(new ComponentName(app, SleepTrackerService.class),
                Robolectric.buildService(SleepTrackerService.class).create().get().onBind(null));
        assertFalse(SleepTracker.instance.isTracking());
        AlarmRingTest.startNight(app);
        assertTrue(SleepTracker.instance.isTracking());
    }

}
