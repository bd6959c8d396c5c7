package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.dradatro.android.sleep.activities.AlarmActivity;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;

/** A step in the smart wake window rings at once, one before it does not; an alarm delivered over 15 minutes late is dropped. */
@RunWith(RobolectricTestRunner.class)
public class AlarmRulesTest {

    @Test
    public void wakeWindowAndStaleAlarm() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));

        // Alarm in 40 minutes, 30-minute window: a step now is before the window and changes nothing.
        setAlarmIn(40);
        AlarmRingTest.startNight(app);
        long target = AlarmRingTest.armed(alarms).getTriggerAtMs();
        SleepTracker.instance.onStepDetected(new Sample(System.currentTimeMillis(), 1));
        assertEquals(target, AlarmRingTest.armed(alarms).getTriggerAtMs());
        SleepTracker.instance.stopTracking();

        // Alarm in 10 minutes: the step is inside the window, so the alarm is moved to one second from now.
        setAlarmIn(10);
        AlarmRingTest.startNight(app);
        long before = System.currentTimeMillis();
        SleepTracker.instance.onStepDetected(new Sample(before, 1));
        long early = AlarmRingTest.armed(alarms).getTriggerAtMs();
        assertTrue(early >= before + 1000 && early <= System.currentTimeMillis() + 1000);

        // Delivered 16 minutes late the alarm is ignored; 14 minutes late it still rings.
        AlarmScheduler.scheduleAlarm(app, System.currentTimeMillis() - 16 * 60000);
        alarms.fireAlarm(AlarmRingTest.armed(alarms));
        ShadowLooper.idleMainLooper();
        assertNull(shadowOf(app).getNextStartedActivity());
        AlarmScheduler.scheduleAlarm(app, System.currentTimeMillis() - 14 * 60000);
        alarms.fireAlarm(AlarmRingTest.armed(alarms));
        ShadowLooper.idleMainLooper();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(AlarmActivity.class.getName(), started.getComponent().getClassName());
    }

    private static void setAlarmIn(int minutes) {
        Calendar at = Calendar.getInstance();
        at.add(Calendar.MINUTE, minutes);
        SettingsHolder.getSettings().alarmTime.set(SleepUtils.hoursMinutesToMillis(at.get(Calendar.HOUR_OF_DAY), at.get(Calendar.MINUTE)));
    }
}
