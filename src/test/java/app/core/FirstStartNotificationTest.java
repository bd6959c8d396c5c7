/*
 * Runs the main screen for a logged-in user on the first app start, then searches the alarm
 * manager's scheduled alarms for the one aimed at the notification rules' alarm receiver. That
 * alarm must fire at hour 20 local time, after SleepUtils.now(). Its saved intent is then handed
 * straight to a new receiver in place of the alarm going off, and the first posted notification is
 * read.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.dradatro.android.sleepbetter.lite.R;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;

/** On the first app start the main screen's rules schedule the first-start notification for 20:00, which then shows. */
@RunWith(RobolectricTestRunner.class)
public class FirstStartNotificationTest {

    @Test
    public void firstStartSchedulesEveningNotification() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The start count must already be 1 here, so the main screen runs its first-start rules.
        assertEquals(1, (int) AppState.getInstance().appStartCount.get());
        AccountFlow.loggedIn("first@example.org");
        Robolectric.buildActivity(SleepMainActivity.class).setup();
        // Idling the main looper lets work posted during setup run before the alarms are read.
        ShadowLooper.idleMainLooper();

        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager.ScheduledAlarm evening = null;
        // If several alarms target the receiver, the last one in the list is kept.
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) {
            Intent intent = shadowOf(alarm.operation).getSavedIntent();
            if (BaseNotificationRule.AlarmReceiver.class.getName().equals(intent.getComponent().getClassName())) {
                evening = alarm;
            }
        }
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(evening.getTriggerAtMs());
        // Calendar reads the trigger time in the default time zone, so hour 20 means 20:00 on the
        // device clock.
        assertEquals(20, at.get(Calendar.HOUR_OF_DAY));
        assertTrue(evening.getTriggerAtMs() > SleepUtils.now());

        new BaseNotificationRule.AlarmReceiver().onReceive(app, shadowOf(evening.operation).getSavedIntent());
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Index 0 takes the first notification posted, which must be the evening one.
        Notification shown = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals(app.getString(R.string.notification_first_app_start_content_text), shadowOf(shown).getContentText().toString());
    }
}
