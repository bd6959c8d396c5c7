/*
 * Schedules a deferred notification job: start packs the notification id, the builder class name
 * and optional subclass extras into one Bundle, and hands it to AlarmReceiver through the
 * AlarmManager at the trigger time (Firebase JobDispatcher is not served; this is the AlarmManager
 * way of the behaviour2 notification rule). Subclasses supply the builder class, the extra bundle
 * and the trigger time; a trigger time in the past fires at once.
 */
package app.core;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

public abstract class BaseNotificationRule extends DeferredAction {

    private Context context;
    private int notificationId;

    public BaseNotificationRule(Context context, int notificationId) {
        this.context = context;
        this.notificationId = notificationId;
    }

    @Override
    public void start(RuleEvent callback) {
        Bundle extras = new Bundle();
        extras.putInt("notificationIdExtra", notificationId);
        Class<? extends NotificationBuilder> notificationBuilderClass = getBuilderClass();
        // With no builder class, start returns before any request is built or handed on.
        if (notificationBuilderClass == null) {
            callback.onActionFinished();
            return;
        }
        String notificationClassName = notificationBuilderClass.getName();
        extras.putString("notificationBuilderClassExtra", notificationClassName);
        Bundle additionalExtras = getExtras();
        if (additionalExtras != null) {
            // The subclass extras are nested under their own key, so their keys cannot overwrite
            // the id or the class name.
            extras.putBundle("notificationExtraBundle", additionalExtras);
        }

        // The notification id is the request code, so a new request replaces a pending one with
        // the same id instead of adding a second alarm.
        Intent intent = new Intent(context, AlarmReceiver.class).putExtras(extras);
        PendingIntent broadcast = PendingIntent.getBroadcast(context, notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        ((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).set(AlarmManager.RTC_WAKEUP, getTriggerTime(), broadcast);
        // as in the AlarmManager rule: complete once the alarm is set, so the queue goes on
        callback.onActionFinished();
    }

    /**
     * Posts the scheduled notification, built by the named NotificationBuilder (the work of
     * NotificationSchedulerService's job).
     */
    public static class AlarmReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String notificationBuilderClassName = intent.getStringExtra("notificationBuilderClassExtra");
            if (notificationBuilderClassName == null) {
                return;
            }
            try {
                NotificationBuilder notificationBuilder = (NotificationBuilder) Class.forName(notificationBuilderClassName).newInstance();
                Notification notification = notificationBuilder.build(context.getApplicationContext(), intent.getBundleExtra("notificationExtraBundle"));
                NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                notificationManager.notify(intent.getIntExtra("notificationIdExtra", 0), notification);
            } catch (InstantiationException | IllegalAccessException | ClassNotFoundException e) {
                Logger.error("BaseNotificationRule", "Notification builder could not be created", e);
            }
        }
    }

    @Nullable
    protected abstract Bundle getExtras();

    protected abstract Class<? extends NotificationBuilder> getBuilderClass();

    protected abstract long getTriggerTime();
}
