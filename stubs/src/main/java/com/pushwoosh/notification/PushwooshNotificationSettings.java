/*
 * Stand-in for Pushwoosh's notification settings (com.pushwoosh.notification; only 4.x is served,
 * without com.pushwoosh.Pushwoosh): the one setting the app calls; no notification is ever
 * received.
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
