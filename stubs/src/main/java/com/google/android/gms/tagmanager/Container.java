/*
 * Stand-in for Tag Manager v4's Container (play-services-tagmanager-v4-impl, not served by Maven
 * Central): values by key from the bundled default container. As in the real class, a missing or
 * unconvertible key reads as false or 0.
 */
package com.google.android.gms.tagmanager;

import org.json.JSONObject;

public class Container {
    private final JSONObject values;

    Container(JSONObject values) {
        this.values = values;
    }

    public boolean getBoolean(String key) {
        return values.optBoolean(key, false);
    }

    public long getLong(String key) {
        return values.optLong(key, 0L);
    }
}
