/*
 * Whether the user's sessions are synced with the cloud: a stored switch, on unless turned off.
 */
package app.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public final class SyncSettings {
    private static SyncSettings instance;
    private final SharedPreferences preferences;

    private SyncSettings(Context context) {
        this.preferences = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
    }

    public static synchronized SyncSettings getInstance(Context context) {
        if (instance == null) {
            instance = new SyncSettings(context);
        }
        return instance;
    }

    public boolean isEnabled() {
        return preferences.getBoolean("cloudSyncEnabled", true);
    }
}
