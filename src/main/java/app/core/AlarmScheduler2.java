/*
 * Wraps AlarmManager to start one fixed Intent as a service through a PendingIntent, either once
 * after a delay or repeatedly from now. The integer id becomes the PendingIntent request code, so
 * several alarms for the same Intent stay apart, and cancelAlarm must get the id that was used to
 * schedule.
 */
package app.core;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import java.util.GregorianCalendar;

/**
 * Alarm scheduler class
 */
public class AlarmScheduler2 {

    private Context context;
    private AlarmManager alarmManager;
    private Intent intent;

    @SuppressLint("InlinedApi")
    public AlarmScheduler2(Context context, Intent intent) {
        this.context = context;
        this.intent = intent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            this.intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        this.alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    }

    /**
     * FLAG_CANCEL_CURRENT replaces any existing PendingIntent with the same id and Intent;
     * cancelling still works because AlarmManager.cancel matches alarms by equal Intent and
     * request code, not by PendingIntent instance.
     */
    private PendingIntent getPendingIntent(int pendingIntentId) {
        return PendingIntent
                .getService(this.context, pendingIntentId, this.intent, PendingIntent.FLAG_CANCEL_CURRENT);
    }

    public void scheduleAlarm(long delay, int pendingIntentId) {
        // Wall-clock trigger time in ms: a delay of 60000 fires one minute from now, waking the
        // device because of RTC_WAKEUP.
        long triggerTime = delay + new GregorianCalendar().getTimeInMillis();
        this.alarmManager.set(AlarmManager.RTC_WAKEUP, triggerTime, getPendingIntent(pendingIntentId));
    }

    public void scheduleRepeatingAlarm(long interval, int pendingIntentId) {
        // The first run is due right away, then one every interval milliseconds.
        long startTime = new GregorianCalendar().getTimeInMillis();
        this.alarmManager
                .setRepeating(AlarmManager.RTC_WAKEUP, startTime, interval,
                        getPendingIntent(pendingIntentId));
    }

    public void cancelAlarm(int pendingIntentId) {
        this.alarmManager.cancel(getPendingIntent(pendingIntentId));
    }

}
