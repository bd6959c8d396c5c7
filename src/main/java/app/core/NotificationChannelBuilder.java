/*
 * Builds and registers an Android O+ notification channel (id, name, importance) with the
 * NotificationManager; the setters adjust the channel before build() registers it.
 */
package app.core;

import android.annotation.TargetApi;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

/**
 * NotificationChannel exists only from API 26, so callers must check the SDK level before
 * constructing this.
 */
@TargetApi(Build.VERSION_CODES.O)
public class NotificationChannelBuilder {
    private final Context context;
    private final NotificationChannel channel;

    public NotificationChannelBuilder(Context context, String id, String name, int importance) {
        this.context = context;
        // Created here and changed in place by the setters; nothing is registered until build.
        this.channel = new NotificationChannel(id, name, importance);
    }

    public NotificationChannelBuilder setShowBadge(boolean showBadge) {
        channel.setShowBadge(showBadge);
        return this;
    }

    public NotificationChannelBuilder setEnableLights(boolean enableLights) {
        channel.enableLights(enableLights);
        return this;
    }

    /**
     * Replaces the importance given to the constructor.
     */
    public NotificationChannelBuilder setImportance(int importance) {
        channel.setImportance(importance);
        return this;
    }

    public NotificationChannel build() {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            // For an id already registered, Android keeps the existing channel's settings such as
            // importance, lights and badge, and updates only the name and description.
            manager.createNotificationChannel(channel);
        }
        // Returned even when there is no NotificationManager, in which case it was never
        // registered.
        return channel;
    }
}
