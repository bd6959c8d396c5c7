/*
 * Posts a scheduled notification when a job runs: the job's extras name a notification builder
 * class, which is created by reflection, fed a nested bundle, and its result shown through the
 * system notification manager.
 */
package com.dradatro.android.common.behaviour2.rules;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;

import com.firebase.jobdispatcher.JobService;

import app.core.JobRequestInfo;
import app.core.Logger;
import app.core.NotificationBuilder;

public class NotificationSchedulerService extends JobService {

    @Override
    public boolean onStartJob(JobRequestInfo jobRequestInfo) {
        if (jobRequestInfo.getExtras() != null && jobRequestInfo.getExtras().containsKey("notificationBuilderClassExtra")) {
            String notificationBuilderClassName = jobRequestInfo.getExtras().getString("notificationBuilderClassExtra", null);
            // The key can be present but hold null, so this second check is still needed.
            if (notificationBuilderClassName == null) {
                return false;
            }

            NotificationBuilder notificationBuilder;

            try {
                // The named class needs a public no-argument constructor; if it can't be found or
                // created, the error is logged and no notification is posted.
                notificationBuilder = (NotificationBuilder) Class.forName(notificationBuilderClassName).newInstance();
                Bundle bundle = jobRequestInfo.getExtras().getBundle("notificationExtraBundle");
                Notification notification = notificationBuilder.build(getApplicationContext(), bundle);

                NotificationManager notificationManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
                // A missing id falls back to 0, so such notifications replace one another.
                notificationManager.notify(jobRequestInfo.getExtras().getInt("notificationIdExtra", 0), notification);
            } catch (InstantiationException | IllegalAccessException | ClassNotFoundException e) {
                Logger.error("NotificationSchedulerService", "Notification builder could not be created", e);
            }
        }

        // False reports that no work continues after this method returns.
        return false;
    }

    @Override
    public boolean onStopJob(JobRequestInfo jobRequestInfo) {
        return false;
    }
}
