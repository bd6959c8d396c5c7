/*
 * Handles device boot and a discard action that comes from its own notification. After boot it
 * re-arms the alarm and, if a tracking session is still open, posts notification 257, whose text
 * and actions depend on the alarm setting and on whether the session's target alarm time has
 * passed. The Save action opens the main activity with a save action. The Discard action is a
 * broadcast back to this receiver, which cancels notification 257, stops tracking and collapses
 * the notification shade.
 */
package com.dradatro.android.sleep.broadcastReceivers;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;
import android.text.format.DateUtils;
import android.widget.Toast;

import com.dradatro.android.sleepbetter.lite.R;

import org.joda.time.DateTime;
import org.joda.time.Days;

import app.core.AlarmScheduler;
import app.core.SettingsHolder;
import app.core.SleepMainActivity;
import app.core.SleepSessionTables;
import app.core.SleepTracker;
import app.core.SleepUtils;

public class PhoneBootBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Actions are compared case-insensitively, and any other action is ignored.
        if ("android.intent.action.BOOT_COMPLETED".equalsIgnoreCase(action)) {
            showSessionNotification(context);
        } else if ("com.dradatro.android.sleep.sleepTrackingDiscard".equalsIgnoreCase(action)) {
            discardSession(context, true);
        }
    }

    private void discardSession(Context context, boolean showDiscardedToast) {
        // Uses the same ID 257 as the boot notification, so discarding removes it.
        getNotificationManager(context).cancel(257);
        SleepTracker.instance.stopTracking();
        if (showDiscardedToast) {
            Toast.makeText(context, R.string.toast_message_sleep_session_discarded, Toast.LENGTH_SHORT).show();
        }
        // Closes the system dialogs, which collapses the notification shade after the Discard
        // action is tapped.
        context.sendBroadcast(new Intent("android.intent.action.CLOSE_SYSTEM_DIALOGS"));
    }

    private void showSessionNotification(Context context) {
        // The alarm is refreshed before the session check, so this happens even when no session is
        // open.
        AlarmScheduler.refreshAlarm(context);
        SleepSessionTables.SleepSession2 currentSession = SleepTracker.instance.getCurrentSession();
        if (currentSession != null) {
            long now = SleepUtils.now();
            long startTimestamp = currentSession.startTimestamp;
            long alarmTime = currentSession.targetAlarmTime;
            boolean alarmEnabled = SettingsHolder.getSettings().alarmActivated.get().booleanValue();
            NotificationManager notificationManager = getNotificationManager(context);
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
            builder.setSmallIcon(R.drawable.ic_stat_notification);
            builder.setColor(ContextCompat.getColor(context, R.color.accent));
            builder.setContentTitle(context.getString(R.string.dradatro_sleep_better));
            // Cleared only in the branch that stops tracking silently, and every other branch
            // posts a notification.
            boolean showNotification = true;
            builder.setAutoCancel(true);
            builder.setPriority(NotificationCompat.PRIORITY_MAX);
            // The notification time is fixed at 0 rather than the current time.
            builder.setWhen(0);
            if (Build.VERSION.SDK_INT >= 26) {
                builder.setChannelId("sleep_tracking");
            }
            String message;
            // The first two branches together cover every case with the alarm on. So the third is
            // reached only with the alarm off, and then only when the session has run at least
            // DAY_IN_MILLIS (86,400,000 ms). Shorter alarm-free sessions fall to the last branch.
            if (alarmEnabled && now < alarmTime) {
                message = context.getString(R.string.notification_phone_boot_message_format_an_alarm_time_was_set_and_not_expired);
                builder.setContentIntent(createOpenAppIntent(context));
            } else if (alarmEnabled && now >= alarmTime) {
                // Counts whole days from the session start to now. For example, a session started
                // 2 days and 5 hours ago formats as 2.
                message = context.getString(R.string.notification_phone_boot_message_format_an_alarm_time_was_set_and_expired, new Object[]{Integer.valueOf(Days.daysBetween(new DateTime(startTimestamp), new DateTime()).getDays())});
                builder.addAction(R.drawable.ic_action_reload, context.getString(R.string.notification_phone_boot_sleep_session_save), createSaveIntent(context));
                builder.addAction(R.drawable.ic_close, context.getString(R.string.notification_phone_boot_sleep_session_discard), createDiscardIntent(context));
            } else if (alarmEnabled || now - startTimestamp >= DateUtils.DAY_IN_MILLIS) {
                // No notification is posted here, and the tracker is only given its stop callback.
                SleepTracker.instance.setStopCallback();
                showNotification = false;
                message = null;
            } else {
                message = context.getString(R.string.notification_phone_boot_message_format_no_alarm_and_duration_less_than_24h);
                builder.setContentIntent(createOpenAppIntent(context));
            }
            if (showNotification) {
                builder.setContentText(message);
                notificationManager.notify(257, builder.build());
            }
        }
    }

    /**
     * Request code 0 is shared with createOpenAppIntent, but the save action makes the intents
     * differ, so the two PendingIntents stay separate.
     */
    private PendingIntent createSaveIntent(Context context) {
        return PendingIntent.getActivity(context, 0, new Intent(context, SleepMainActivity.class).setAction("com.dradatro.android.sleep.sleepTrackingSave").setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP), PendingIntent.FLAG_UPDATE_CURRENT);
    }

    private PendingIntent createDiscardIntent(Context context) {
        // Broadcast PendingIntent aimed at this receiver, and its action is what onReceive routes
        // to discardSession.
        return PendingIntent.getBroadcast(context, 0, new Intent(context, PhoneBootBroadcastReceiver.class).setAction("com.dradatro.android.sleep.sleepTrackingDiscard").setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP), PendingIntent.FLAG_UPDATE_CURRENT);
    }

    private PendingIntent createOpenAppIntent(Context context) {
        return PendingIntent.getActivity(context, 0, new Intent(context, SleepMainActivity.class).setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP), PendingIntent.FLAG_UPDATE_CURRENT);
    }

    private NotificationManager getNotificationManager(Context context) {
        // "notification" is the value of Context.NOTIFICATION_SERVICE.
        return (NotificationManager) context.getSystemService("notification");
    }
}
