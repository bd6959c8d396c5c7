/*
 * Builds the notification shown on the app's first start. It is a high-priority, auto-cancelling
 * notification with default sound, vibration and lights, the app title and a fixed message, and
 * tapping it opens the main activity. The bundle argument is never read, so every call produces
 * the same notification. Companion holds no state.
 */
package com.dradatro.android.sleep.behaviour;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;

import com.dradatro.android.sleepbetter.lite.R;

import kotlin.jvm.internal.DefaultConstructorMarker;
import app.core.NotificationBuilder;
import app.core.Preconditions2;
import app.core.SleepMainActivity;

public final class FirstAppStartNotificationBuilder implements NotificationBuilder {

    /**
     * Shared companion instance, created through the marker constructor with a null marker, and it
     * carries no fields.
     */
    public static final CompanionObject Companion = new CompanionObject(null);

    @Override
    public Notification build(Context context, Bundle bundle) {
        // Guards the context before it is used for resources, the colour and the pending intent.
        Preconditions2.checkNotNullParameter(context, "context");
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context);
        notificationBuilder.setSmallIcon(R.drawable.ic_stat_notification);
        notificationBuilder.setColor(ContextCompat.getColor(context, R.color.accent));
        notificationBuilder.setContentTitle(context.getString(R.string.dradatro_sleep_better));
        // Request code 128 with FLAG_UPDATE_CURRENT means a later PendingIntent with the same code
        // and a matching intent updates this one instead of adding another, and SINGLE_TOP reuses
        // the main activity if it is already on top.
        notificationBuilder.setContentIntent(PendingIntent.getActivity(context, 128, new Intent(context, SleepMainActivity.class).setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP), PendingIntent.FLAG_UPDATE_CURRENT));
        notificationBuilder.setContentText(context.getString(R.string.notification_first_app_start_content_text));
        notificationBuilder.setDefaults(Notification.DEFAULT_ALL);
        notificationBuilder.setAutoCancel(true);
        notificationBuilder.setCustomContentView(null);
        notificationBuilder.setPriority(NotificationCompat.PRIORITY_MAX);
        // Notification channels exist only from API 26, so older versions skip this, and on 26+
        // the notification is posted to the "sleep_tracking" channel.
        if (Build.VERSION.SDK_INT >= 26) {
            notificationBuilder.setChannelId("sleep_tracking");
        }
        Notification notification = notificationBuilder.build();
        Preconditions2.checkExpressionValueIsNotNull(notification, "notificationBuilder.build()");
        return notification;
    }

    public static final class CompanionObject {
        private CompanionObject() {
        }

        /**
         * Marker constructor used for the static Companion field, and it only delegates to the
         * private constructor.
         */
        public CompanionObject(DefaultConstructorMarker marker) {
            this();
        }
    }
}
