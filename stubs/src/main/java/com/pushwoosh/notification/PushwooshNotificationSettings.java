/*
 * Stand-in for Pushwoosh's notification settings (com.pushwoosh.notification, not served by Maven
 * Central): the one setting the app calls; no notification is ever received.
 */
package com.pushwoosh.notification;

public final class PushwooshNotificationSettings {
    private static boolean multiNotificationMode;

    private PushwooshNotificationSettings() {
    }

    public static void setMultiNotificationMode(boolean on) {
        multiNotificationMode = on;
    }
}
