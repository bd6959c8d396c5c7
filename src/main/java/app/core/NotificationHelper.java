/*
 * Builds a Notification through one NotificationCompat.Builder, sending content calls to a
 * strategy chosen by API level. On Jelly Bean and later, BuilderStrategy writes straight to the
 * builder. On older devices, RemoteViewsStrategy fills a custom RemoteViews layout with icon,
 * title, text and up to two action buttons. Callers set the parts and then call build, which lets
 * the strategy finish before the builder produces the notification.
 */
package app.core;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.view.View;
import android.widget.RemoteViews;

public class NotificationHelper {

    /**
     * Shared with both inner strategies, which write to it through the outer instance.
     */
    private NotificationCompat.Builder builder;
    private NotificationStrategy strategy;

    public NotificationHelper(Context context) {

        builder = new NotificationCompat.Builder(context);
        builder.setColor(context.getResources().getColor(AppResources4.Colors.primary));
        // JELLY_BEAN is the cut-off. From that level on, the builder takes actions and text
        // itself; below it, a RemoteViews layout is used.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            strategy = new BuilderStrategy();
        } else {
            strategy = new RemoteViewsStrategy(context);
        }
    }

    /**
     * The small icon always goes on the builder. The strategy call matters only for RemoteViews,
     * where it also fills the layout's icon view.
     */
    public void setSmallIcon(int iconId) {
        builder.setSmallIcon(iconId);
        strategy.setIcon(iconId);
    }

    public void addAction(int actionIconId, String title, PendingIntent pendingIntent) {
        strategy.addAction(actionIconId, title, pendingIntent);
    }

    public void setTitle(String title) {
        strategy.setTitle(title);
    }

    public void setContentIntent(PendingIntent pendingIntent) {
        strategy.setContentIntent(pendingIntent);
    }

    public void setText(String text) {
        strategy.setText(text);
    }

    /**
     * strategy.build must run first, because RemoteViewsStrategy attaches its layout to the
     * builder there, and builder.build would otherwise miss it.
     */
    public Notification build() {
        strategy.build();
        return builder.build();
    }

    class BuilderStrategy implements NotificationStrategy {

        private BuilderStrategy() {
        }

        /**
         * The builder already received the small icon from setSmallIcon, so nothing more is needed
         * here.
         */
        @Override
        public void setIcon(int iconId) {
        }

        @Override
        public void addAction(int actionIconId, String title, PendingIntent pendingIntent) {
            builder.addAction(actionIconId, title, pendingIntent);
        }

        @Override
        public void setTitle(String title) {
            builder.setContentTitle(title);
        }

        @Override
        public void setContentIntent(PendingIntent pendingIntent) {
            builder.setContentIntent(pendingIntent);
        }

        @Override
        public void setText(String text) {
            builder.setContentText(text);
        }

        /**
         * Every value was already written to the builder, so there is nothing left to attach.
         */
        @Override
        public void build() {
        }
    }

    class RemoteViewsStrategy implements NotificationStrategy {

        /**
         * These two slots cap the number of visible actions in the custom layout.
         */
        private int[] buttonIds = {
                AppResources4.LayoutIds.notification_button1,
                AppResources4.LayoutIds.notification_button2
        };

        private RemoteViews remoteViews;
        private int buttonCount = 0;

        public RemoteViewsStrategy(Context context) {
            super();
            remoteViews = new RemoteViews(context.getPackageName(), AppResources4.Layouts.notification);
        }

        @Override
        public void setIcon(int iconId) {
            remoteViews.setImageViewResource(AppResources4.LayoutIds.notification_icon, iconId);
        }

        @Override
        public void addAction(int actionIconId, String title, PendingIntent pendingIntent) {
            // Extra actions are ignored but still counted. With two slots, the third call sees
            // buttonCount 2, skips the views and leaves the count at 3.
            if (buttonCount < buttonIds.length) {
                remoteViews.setOnClickPendingIntent(buttonIds[buttonCount], pendingIntent);
                remoteViews.setImageViewResource(buttonIds[buttonCount], actionIconId);
                remoteViews.setViewVisibility(buttonIds[buttonCount], View.VISIBLE);
            }

            buttonCount++;
        }

        @Override
        public void setTitle(String title) {
            remoteViews.setTextViewText(AppResources4.LayoutIds.notification_title, title);
            remoteViews.setViewVisibility(AppResources4.LayoutIds.notification_title, View.VISIBLE);
        }

        @Override
        public void setContentIntent(PendingIntent pendingIntent) {
            // In both strategies the content intent goes on the builder, not on a view of the
            // layout.
            builder.setContentIntent(pendingIntent);
        }

        @Override
        public void setText(String text) {
            remoteViews.setTextViewText(AppResources4.LayoutIds.notification_text, text);
            remoteViews.setViewVisibility(AppResources4.LayoutIds.notification_text, View.VISIBLE);
        }

        @Override
        public void build() {
            // Attaches the filled layout as the notification's content view.
            builder.setContent(remoteViews);
        }
    }

    interface NotificationStrategy {
        /**
         * Set the small icon of the notification.
         *
         * @param iconId The small icon for the notification status bar icon.
         */
        void setIcon(int iconId);

        /**
         * Add a notification action.
         *
         * @param actionIconId  The icon drawable for the action.
         * @param title         The title text for the action.
         * @param pendingIntent The PendingIntent for the action to launch / send.
         */
        void addAction(int actionIconId, String title, PendingIntent pendingIntent);

        /**
         * Set the title text of the notification.
         *
         * @param title The title text.
         */
        void setTitle(String title);

        /**
         * Set the main PendingIntent - this will be started when the notification is pressed.
         *
         * @param pendingIntent The PendingIntent for the event.
         */
        void setContentIntent(PendingIntent pendingIntent);

        /**
         * Set the main text content of the notification.
         *
         * @param text The main text.
         */
        void setText(String text);

        /**
         * Called by the outer build just before the builder builds, giving a strategy its last
         * chance to write to the builder.
         */
        void build();
    }
}
