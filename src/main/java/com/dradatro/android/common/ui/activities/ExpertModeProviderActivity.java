/*
 * Holder of the app's expert (developer) mode, under which the custom server URLs stored in
 * AppPreferences apply (see ServerUrls). The mode is a flag in the default shared preferences,
 * off unless it was stored as on.
 */
package com.dradatro.android.common.ui.activities;

import android.app.Activity;
import android.content.Context;
import android.preference.PreferenceManager;

public class ExpertModeProviderActivity extends Activity {
    private static final String KEY_EXPERT_MODE = "expertModeEnabled";

    public static boolean isExpertModeEnabled(Context context) {
        return context != null && PreferenceManager.getDefaultSharedPreferences(context).getBoolean(KEY_EXPERT_MODE, false);
    }
}
