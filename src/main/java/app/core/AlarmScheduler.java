package app.core;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Parcel;
import android.support.annotation.NonNull;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;

import com.dradatro.android.sleep.alarm.Alarm;
import com.dradatro.android.sleep.alarm.AlarmBroadCastReceiver;
import com.dradatro.android.sleepbetter.lite.R;

import java.util.Calendar;
import java.util.Date;

/**
 * Used to start/stop/control the functionality of the alarm clock.
 */
public class AlarmScheduler {

    private static long lastSnoozeUntil = 0;

    /**
     * Refreshs the state of the alarm - if activated and tracking, then set the corresponding alarm, otherwise cancel the alarm.
     *
     * @param context The current context.
     */
    public static void refreshAlarm(Context context) {
        if (SettingsHolder.getSettings().alarmActivated.get().booleanValue() && SleepTracker.instance.isTracking()) {
            setAlarm(context, buildAlarm(context));
        } else {
            cancelAlarm(context);
        }
    }

    /**
     * Schedules the given time as the new alarm time - note: this will only work if alarm is switched on.
     *
     * @param context The current context.
     * @param time    The new alarm time in epoch millis.
     */
    public static void scheduleAlarm(Context context, long time) {
        SleepSettings settings = SettingsHolder.getSettings();
        if (settings.alarmActivated.get().booleanValue() && SleepTracker.instance.isTracking()) {
            setAlarm(context, new Alarm(time, settings
                    .alarmVibration
                    .get().booleanValue(), SleepUtils.getConfiguredUri(), settings
                    .alarmIsCustomSound
                    .get().booleanValue()));
        } else {
            cancelAlarm(context);
        }
    }

    /**
     * Builds an alarm based on the current settings and returns it.
     *
     * @param context The current context.
     * @return A alarm which can be scheduled.
     */
    private static Alarm buildAlarm(Context context) {
        SleepSettings settings = SettingsHolder.getSettings();
        long time;

        if (lastSnoozeUntil > 0) {
            time = lastSnoozeUntil;
        } else {
            int[] alarmTime = SleepUtils.toHoursAndMinutes(settings.alarmTime.get());
            Calendar c = nextOccurrence(alarmTime[0], alarmTime[1]);
            time = c.getTimeInMillis();
        }

        return new Alarm(time, settings.alarmVibration.get().booleanValue(),
                SleepUtils.getConfiguredUri(), settings.alarmIsCustomSound.get().booleanValue());
    }

    /**
     * Sets an alarm.
     *
     * @param context The current context.
     * @param alarm   The alarm to set.
     */
    private static void setAlarm(Context context, Alarm alarm) {
        resetSnoozeState();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date(alarm.time));

        String timeString = SleepUtils.formatTime(context, calendar);
        Logger.debug("Alarms", "** setAlert atTime " + alarm.time + " (" + timeString + ")");

        Parcel out = Parcel.obtain();
        alarm.writeToParcel(out, 0);
        out.setDataPosition(0);

        Intent intent = createAlarmIntent(context);
        intent.putExtra("intent.extra.alarm_raw", out.marshall());
        out.recycle();

        PendingIntent sender = createAlarmPendingIntent(context, intent);
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (Build.VERSION.SDK_INT >= 23) {
            am.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, alarm.time, sender);
        } else if (Build.VERSION.SDK_INT < 19) {
            am.set(AlarmManager.RTC_WAKEUP, alarm.time, sender);
        } else {
            am.setExact(AlarmManager.RTC_WAKEUP, alarm.time, sender);
        }
        sendAlarmStatusBroadcast(context, true);
    }

    /**
     * Cancels an active alarm.
     *
     * @param context The current context.
     */
    public static void cancelAlarm(Context context) {
        resetSnoozeState();
        if (context == null) {
            return;
        }

        PendingIntent sender = createAlarmPendingIntent(context, createAlarmIntent(context));
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        am.cancel(sender);
        sendAlarmStatusBroadcast(context, false);
        getNotificationManager(context).cancel(3671);
    }

    /**
     * Activates a snooze for the next alarm.
     *
     * @param context       The current context.
     * @param snoozeUntilMs The epoch time in milli-seconds until when to snooze the alarm.
     */
    public static void snooze(Context context, long snoozeUntilMs) {
        if (snoozeUntilMs <= 0) {
            cancelAlarm(context);
            return;
        }

        lastSnoozeUntil = snoozeUntilMs;
        refreshAlarm(context);
        Calendar snoozeFor = Calendar.getInstance();
        snoozeFor.setTimeInMillis(snoozeUntilMs);

        Intent cancelIntent = new Intent(context, AlarmBroadCastReceiver.class);
        cancelIntent.setAction("com.dradatro.android.sleep.CANCEL_SNOOZE");
        cancelIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent cancelSnooze = PendingIntent.getBroadcast(context, 3671, cancelIntent, 0);
        PendingIntent pi = PendingIntent.getActivity(context, 0,
                new Intent(context, SleepMainActivity.class), PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context)
                .setContentTitle(context.getString(R.string.alarm_notification_label))
                .setContentText(context.getString(R.string.alarm_notification_snooze_message, SleepUtils
                        .formatTime(context,
                                snoozeFor)))
                .setSmallIcon(R.drawable.stat_notify_alarm)
                .setColor(ContextCompat.getColor(context, R.color.accent))
                .addAction(android.R.drawable.ic_menu_close_clear_cancel,
                        context.getString(R.string.dismiss), cancelSnooze)
                .setAutoCancel(false)
                .setOngoing(true)
                .setContentIntent(pi);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mBuilder.setChannelId("sleep_tracking");
        }

        getNotificationManager(context).notify(3671, mBuilder.build());
    }

    @NonNull
    private static Intent createAlarmIntent(@NonNull Context context) {
        Intent intent = new Intent("com.dradatro.android.sleep.ALARM_ALERT");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setClass(context, AlarmBroadCastReceiver.class);
        return intent;
    }

    @NonNull
    private static PendingIntent createAlarmPendingIntent(@NonNull Context context, @NonNull Intent intent) {
        return PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
    }

    private static NotificationManager getNotificationManager(Context context) {
        return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * Sends a broadcast containing the current alarm status.
     *
     * @param context The current context.
     * @param enabled {@code true} if an alarm was set, {@code false} otherwise.
     */
    private static void sendAlarmStatusBroadcast(Context context, boolean enabled) {
        try {
            Intent intent = new Intent("android.intent.action.ALARM_CHANGED");
            intent.putExtra("alarmSet", enabled);
            context.sendBroadcast(intent);
        } catch (Exception e) {
            Logger.error("Alarms", "Exception in setStatusBarIcon", e);
        }
    }

    /**
     * Returns a Calendar instance for the next occurrence of a alarm.
     *
     * @param alarmHour   The hour at which the alarm will be triggered.
     * @param alarmMinute The minute at which the alarm will be triggered.
     * @return calendar The next Calendar instance.
     */
    public static Calendar nextOccurrence(int alarmHour, int alarmMinute) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(System.currentTimeMillis());

        int nowHour = c.get(Calendar.HOUR_OF_DAY);
        int nowMinute = c.get(Calendar.MINUTE);

        boolean earlierTimeToday = alarmHour < nowHour || (alarmHour == nowHour && alarmMinute <= nowMinute);
        if (earlierTimeToday) {
            c.add(Calendar.DAY_OF_YEAR, 1);
        }

        c.set(Calendar.HOUR_OF_DAY, alarmHour);
        c.set(Calendar.MINUTE, alarmMinute);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c;
    }

    private static void resetSnoozeState() {
        lastSnoozeUntil = 0;
        SleepTracker.instance.snoozeUntil = 0;
    }
}
