/*
 * scheduleReminder builds the reminder notification up front, packs it and its ID into a broadcast
 * intent for this receiver, and arms an RTC_WAKEUP alarm for 19:30. When the alarm fires,
 * onReceive unpacks the notification and posts it only if the current user's latest sleep session
 * started more than 48 hours ago. Each reminder that is posted increments
 * trackingNotificationFiredCount. The notification ID also serves as the alarm's request code, so
 * a different ID gets its own alarm and the same ID replaces the earlier one.
 */
package com.dradatro.android.sleep.broadcastReceivers;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;

import com.dradatro.android.sleepbetter.lite.R;

import java.util.Calendar;
import java.util.GregorianCalendar;

import app.core.SettingsHolder;
import app.core.SleepContentProviderManager;
import app.core.SleepMainActivity;
import app.core.SleepSessionTables;
import app.core.SleepUtils;

public class TrackingReminderNotificationReceiver extends BroadcastReceiver {
    public static void scheduleReminder(Context context, int notificationId, int daysOffset) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context.getApplicationContext());
        builder.setSmallIcon(R.drawable.ic_stat_notification);
        builder.setContentTitle(context.getString(R.string.sleep_better));
        builder.setColor(ContextCompat.getColor(context, R.color.accent));
        // Same request code and target as the first-start notification, so both resolve to the
        // same PendingIntent.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 128, new Intent(context, SleepMainActivity.class).setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP), PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentIntent(pendingIntent);
        builder.setContentText(context.getString(R.string.tracking_reminder_notification_message));
        builder.setAutoCancel(true);
        builder.setDefaults(Notification.DEFAULT_ALL);
        builder.setPriority(NotificationCompat.PRIORITY_MAX);
        // BigTextStyle lets the full message expand past the collapsed text line.
        builder.setStyle(new NotificationCompat.BigTextStyle().bigText(context.getString(R.string.tracking_reminder_notification_message)));
        if (Build.VERSION.SDK_INT >= 26) {
            builder.setChannelId("sleep_tracking");
        }
        Notification notification = builder.build();
        // Reminder fires at 19:30, daysOffset days ahead, and never in the past
        Calendar calendar = GregorianCalendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 19);
        calendar.set(Calendar.MINUTE, 30);
        calendar.set(Calendar.SECOND, 0);
        // For example, called at 21:00 with daysOffset 0, today's 19:30 has already passed, so it
        // moves to 19:30 tomorrow. Called at 10:00 with daysOffset 2, it stays at 19:30 two days
        // ahead.
        calendar.add(Calendar.DAY_OF_YEAR, daysOffset);
        if (calendar.getTimeInMillis() < SleepUtils.now()) {
            calendar.add(Calendar.DAY_OF_YEAR, 1);
        }
        long timeInMillis = calendar.getTimeInMillis();
        Intent intent = new Intent(context, TrackingReminderNotificationReceiver.class);
        // Notification is Parcelable, so it travels inside the intent until the alarm fires.
        intent.putExtra("notificationExtra", notification);
        intent.putExtra("notificationIdExtra", notificationId);
        ((AlarmManager) context.getSystemService("alarm")).set(AlarmManager.RTC_WAKEUP, timeInMillis, PendingIntent.getBroadcast(context, notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT));
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Broadcasts without the packed notification are ignored.
        if (intent.getExtras() != null && intent.getExtras().containsKey("notificationExtra")) {
            Notification notification = (Notification) intent.getParcelableExtra("notificationExtra");
            int notificationId = intent.getIntExtra("notificationIdExtra", 0);
            SleepSessionTables.SleepSession2 lastSleepSession = SleepContentProviderManager.getInstance(context).getLastSleepSession(SleepUtils.getCurrentUserId());
            // With no session the start is 0, which is always older than the cutoff, so the
            // reminder is shown.
            long sessionStart = lastSleepSession != null ? lastSleepSession.startTimestamp : 0;
            // Only remind when no session was started within the last 48 hours
            if (sessionStart < System.currentTimeMillis() - 172800000) {
                // The counter is incremented before posting, and only for reminders that pass the
                // 48-hour check.
                SettingsHolder.getSettings().trackingNotificationFiredCount.set(Integer.valueOf(SettingsHolder.getSettings().trackingNotificationFiredCount.get().intValue() + 1));
                ((NotificationManager) context.getSystemService("notification")).notify(notificationId, notification);
            }
        }
    }
}
