/*
 * Stand-in for the Pushwoosh push SDK (com.pushwoosh; only 4.x is served, without
 * com.pushwoosh.Pushwoosh). Only the members the app calls: registering does nothing (no push
 * service, no network), and the device id and push token are empty.
 */
package com.pushwoosh;

import com.pushwoosh.tags.TagsBundle;

public final class Pushwoosh {
    private static final Pushwoosh INSTANCE = new Pushwoosh();

    private Pushwoosh() {
    }

    public static Pushwoosh getInstance() {
        return INSTANCE;
    }

    public void registerForPushNotifications() {
    }

    public String getHwid() {
        return "";
    }

    public String getPushToken() {
        return "";
    }

    public void sendTags(TagsBundle tags) {
    }

    public void setUserId(String userId) {
    }
}
