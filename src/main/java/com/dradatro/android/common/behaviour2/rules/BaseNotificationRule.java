package com.dradatro.android.common.behaviour2.rules;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.dradatro.android.common.behaviour2.listener.BehaviourRuleDataUpdatedListener;

/**
 * Schedules a one-shot alarm that posts the notification built by the subclass at the time it
 * returns from getTriggerAtMillis.
 */
public abstract class BaseNotificationRule extends Rule {

    /**
     * Receives the alarm broadcast and posts the notification packed into the intent; intents
     * without the notification extra are ignored.
     */
    public static class AlarmReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getExtras() != null && intent.getExtras().containsKey("notificationExtra")){
                Notification notification = intent.getParcelableExtra("notificationExtra");
                // Falls back to id 0 when the id extra is missing, which would share a slot with
                // any other notification using id 0.
                int notificationId = intent.getIntExtra("notificationIdExtra", 0);
                final NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                manager.notify(notificationId, notification);
            }
        }
    }

    private Context context;
    private NotificationCompat.Builder notificationBuilder;
    private int notificationId;

    /**
     *
     * @param context the android context
     * @param notificationId the notification id for the alarm that will be triggered.
     */
    public BaseNotificationRule(Context context, int notificationId) {
        // Builder is created from the application context, and the same builder is reused on every
        // schedule call.
        this.notificationBuilder = new NotificationCompat.Builder(context.getApplicationContext());
        this.context = context;
        this.notificationId = notificationId;
    }

    @Override
    public void schedule(BehaviourRuleDataUpdatedListener behaviourRuleDataUpdatedListener) {
        Intent notificationIntent = new Intent(context,  AlarmReceiver.class);
        Notification notification = buildNotification(context, notificationBuilder);
        notificationIntent.putExtra("notificationExtra", notification);
        notificationIntent.putExtra("notificationIdExtra", notificationId);
        // The notification id doubles as the request code, so each id owns one pending broadcast
        // and rescheduling the same id replaces the earlier alarm's extras instead of adding a
        // second alarm.
        PendingIntent broadcast = PendingIntent.getBroadcast(context, notificationId, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // RTC_WAKEUP takes wall-clock milliseconds and wakes the device, so getTriggerAtMillis
        // must return an absolute System.currentTimeMillis-based time.
        alarmManager.set(AlarmManager.RTC_WAKEUP, getTriggerAtMillis(), broadcast);
        // The listener is told the rule is complete once the alarm is set, not when the
        // notification appears.
        behaviourRuleDataUpdatedListener.onComplete();
    }

    /**
     * calculates when the notification will be thrown.
     *
     * @return the system time in milliseconds
     */
    protected abstract long getTriggerAtMillis();

    /**
     * builds the notification that is shown in the status bar
     *
     * @param context the android context
     * @param builder the builder that can be used to create the notification
     *
     * @return the notification object
     */
    protected abstract Notification buildNotification(Context context, NotificationCompat.Builder builder);
}
