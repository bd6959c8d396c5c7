/*
 * Handles the alarm broadcasts and picks a path by action. A kill report from the playback service
 * becomes a "silenced" notification. A snooze cancel clears the ongoing notification. Any other
 * intent must carry a marshalled Alarm; if it is fresh enough, the receiver takes a wake lock,
 * pauses sleep tracking, opens the alert screen, starts AlarmKlaxon and posts an ongoing
 * notification. Every notification here shares id 3671, so each one replaces the one before.
 */
package com.dradatro.android.sleep.alarm;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;

import com.dradatro.android.sleep.activities.AlarmActivity;
import com.dradatro.android.sleepbetter.lite.R;

import java.text.SimpleDateFormat;
import java.util.Date;

import app.core.AlarmScheduler;
import app.core.AlarmWakeLock;
import app.core.Logger;
import app.core.SleepMainActivity;
import app.core.SleepTracker;

public class AlarmBroadCastReceiver extends BroadcastReceiver {

    /**
     * If the alarm is older than STALE_WINDOW milliseconds, ignore.
     */
    private final static int STALE_WINDOW = 15 * 60 * 1000;

    @Override
    public void onReceive(Context context, Intent intent) {

        // This flag is sent by AlarmKlaxon.broadcastAlarmKilled together with the alarm and the
        // minutes it rang.
        boolean killedPhoneCall = intent.getBooleanExtra("alarm_killed_phone_call", false);

        if ("com.dradatro.android.sleep.ALARM_KILLED".equals(intent.getAction())) {
            // Show the silenced notification unless the alarm was killed by a phone call
            if (!killedPhoneCall) {
                // A kill report with no alarm extra passes null here, and showSilencedNotification
                // only logs it.
                showSilencedNotification(context, (Alarm)intent.getParcelableExtra("intent.extra.alarm"), intent.getIntExtra("alarm_killed_timeout", 0));
            }
            return;
        }

        if ("com.dradatro.android.sleep.CANCEL_SNOOZE".equals(intent.getAction())) {
            // The -1 is passed to AlarmScheduler as given; this receiver only removes the
            // notification afterwards.
            AlarmScheduler.snooze(context, -1L);

            getNotificationManager(context).cancel(3671);

            return;
        }

        Alarm alarm = null;

        // Parse the alarm from the intent
        byte[] alarmRaw = intent.getByteArrayExtra("intent.extra.alarm_raw");
        // The alarm arrives as raw parcel bytes rather than a Parcelable extra, so the sender must
        // marshal an Alarm in the field order that Alarm's parcel constructor reads.
        if (alarmRaw != null) {
            android.os.Parcel p = android.os.Parcel.obtain();
            p.unmarshall(alarmRaw, 0, alarmRaw.length);
            // unmarshall leaves the read position at the end of the data, so it must be rewound or
            // createFromParcel reads nothing valid.
            p.setDataPosition(0);
            alarm = Alarm.CREATOR.createFromParcel(p);
            p.recycle();
        }

        if (alarm == null) {
            Logger.log("AlarmBroadcastReceiver", "AlarmReceiver failed to parse the alarm from the intent");
            return;
        }

        long now = System.currentTimeMillis();

        SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss.SSS aaa");
        Logger.log("AlarmBroadcastReceiver", "AlarmReceiver.onReceive() setFor " + format.format(new Date(alarm.time)));

        // Alarms that fire late are still honoured for 15 minutes (900,000 ms). For example, an
        // alarm set for 07:00 that is received at 07:10 still rings, but one received at 07:16 is
        // dropped.
        if (now > alarm.time + STALE_WINDOW) {
            Logger.log("AlarmBroadcastReceiver", "AlarmReceiver ignoring stale alarm");
            return;
        }

        // The wake lock is taken before the activity and service are started so the device stays
        // awake while they come up; AlarmKlaxon takes and releases it as well.
        AlarmWakeLock.acquire(context);
        // Closes open system dialogs and shades so the alert screen is not hidden behind them.
        context.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
        SleepTracker.instance.pauseTracking();

        // Show the alert activity
        Intent alertActivity = new Intent(context, AlarmActivity.class);
        alertActivity.putExtra("intent.extra.alarm", alarm);
        alertActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_USER_ACTION);

        context.startActivity(alertActivity);

        // Play the alarm alert and vibrate the device.
        Intent playAlarm = new Intent(context, AlarmKlaxon.class);
        playAlarm.putExtra("intent.extra.alarm", alarm);
        context.startService(playAlarm);

        Intent notificationIntent = new Intent(context, AlarmActivity.class);
        notificationIntent.putExtra("intent.extra.alarm", alarm);

        // Request code 3671 matches the notification id; with FLAG_UPDATE_CURRENT an existing
        // PendingIntent for the same activity and code is reused with this alarm's extras.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 3671, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        String title = context.getString(R.string.alarm_notification_label);
        String ticker = context.getString(R.string.alarm_notification_label);
        String text = context.getString(R.string.alarm_notification_message);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        builder.setSmallIcon(R.drawable.stat_notify_alarm)
                .setColor(ContextCompat.getColor(context, R.color.accent))
                .setTicker(ticker)
                .setWhen(alarm.time)
                .setContentIntent(pendingIntent)
                .setContentTitle(title)
                .setContentText(text);

        if (android.os.Build.VERSION.SDK_INT >= 26) {
            builder.setChannelId("sleep_tracking");
        }

        Notification notification = builder.build();
        // The ongoing flag keeps the alarm notification from being swiped away until a later
        // notify or cancel on id 3671 replaces it.
        notification.flags |= (Notification.FLAG_SHOW_LIGHTS | Notification.FLAG_ONGOING_EVENT);
        notification.defaults |= Notification.DEFAULT_LIGHTS;

        getNotificationManager(context).notify(3671, notification);
    }

    private NotificationManager getNotificationManager(Context context) {
        return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * minutes is the ring time AlarmKlaxon measured, rounded to whole minutes, and is formatted
     * into the message text.
     */
    private void showSilencedNotification(Context ctx, Alarm alarm, int minutes) {
        NotificationManager nm = getNotificationManager(ctx);

        if (alarm == null) {
            Logger.log("AlarmBroadcastReceiver", "Cannot update notification for killer callback");
            return;
        }

        Intent intent = new Intent(ctx, SleepMainActivity.class);

        PendingIntent pendingIntent = PendingIntent.getActivity(ctx, 3671, intent, 0);

        String ticker = ctx.getString(R.string.alarm_notification_silenced_message, String.valueOf(minutes));
        String title = ctx.getString(R.string.alarm_notification_label);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(ctx);
        builder.setSmallIcon(R.drawable.stat_notify_alarm)
                .setColor(ContextCompat.getColor(ctx, R.color.accent))
                .setTicker(ticker)
                .setWhen(alarm.time)
                .setContentIntent(pendingIntent)
                .setContentTitle(title)
                .setContentText(ticker);

        if (android.os.Build.VERSION.SDK_INT >= 26) {
            builder.setChannelId("sleep_tracking");
        }

        Notification notification = builder.build();
        // Unlike the ringing notification, this one is auto-cancelling, so tapping it into
        // SleepMainActivity dismisses it.
        notification.flags |= Notification.FLAG_AUTO_CANCEL;

        // Cancelling first removes the ongoing ringing notification, including its flags, before
        // the dismissible one is posted under the same id.
        nm.cancel(3671);
        nm.notify(3671, notification);
    }
}
