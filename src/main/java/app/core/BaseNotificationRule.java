/*
 * Schedules a deferred notification job: start packs the notification id, the builder class name
 * and optional subclass extras into one Bundle, and builds a request for
 * NotificationSchedulerService through the Firebase JobDispatcher. Subclasses supply the builder
 * class, the extra bundle and the trigger time. A trigger window is set only when the trigger time
 * lies at least one second ahead.
 */
package app.core;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.firebase.jobdispatcher.FirebaseJobDispatcher;
import com.dradatro.android.common.behaviour2.rules.NotificationSchedulerService;

public abstract class BaseNotificationRule extends DeferredAction {

    private Context context;
    private int notificationId;

    public BaseNotificationRule(Context context, int notificationId) {
        this.context = context;
        this.notificationId = notificationId;
    }

    @Override
    public void start(RuleEvent callback) {
        FirebaseJobDispatcher dispatcher = new FirebaseJobDispatcher(new JobDriver(context));
        Bundle extras = new Bundle();
        extras.putInt("notificationIdExtra", notificationId);
        Class<? extends NotificationBuilder> notificationBuilderClass = getBuilderClass();
        // With no builder class, start returns before any request is built or handed on.
        if (notificationBuilderClass == null) {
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

        // The fixed tag and setReplaceCurrent(true) make a new request replace a pending one with
        // the same tag instead of adding a second job.
        JobRequest.Builder jobBuilder = dispatcher.ॱ()
                                                .setService(NotificationSchedulerService.class)
                                                .setExtras(extras)
                                                .setTag("notification-rule-service")
                                                .setReplaceCurrent(true);

        // only delay the job when the trigger time lies in the future
        int windowStart = (int) ((getTriggerTime() - System.currentTimeMillis()) / 1000L);
        // The delay is truncated to whole seconds. A trigger 90,500 ms ahead gives 90, while one
        // under a second ahead or in the past gives 0 or less and sets no trigger.
        if (windowStart > 0) {
            jobBuilder.setTrigger(JobTriggers.createWindow(windowStart, windowStart));
        }

        dispatcher.ˏ(jobBuilder.build());
    }

    @Nullable
    protected abstract Bundle getExtras();

    protected abstract Class<? extends NotificationBuilder> getBuilderClass();

    protected abstract long getTriggerTime();
}
