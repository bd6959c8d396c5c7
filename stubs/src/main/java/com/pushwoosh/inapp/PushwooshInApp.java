/*
 * Stand-in for Pushwoosh's in-app messaging entry (com.pushwoosh.inapp; only 4.x is served, without
 * com.pushwoosh.Pushwoosh): posting an event does nothing (no in-app messages, no network).
 */
package com.pushwoosh.inapp;

import com.pushwoosh.tags.TagsBundle;

public final class PushwooshInApp {
    private static final PushwooshInApp INSTANCE = new PushwooshInApp();

    private PushwooshInApp() {
    }

    public static PushwooshInApp getInstance() {
        return INSTANCE;
    }

    public void postEvent(String event, TagsBundle attributes) {
    }
}
