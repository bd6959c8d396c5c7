/*
 * Optional other location of the sleep database (a debug setting): SleepContentProvider opens
 * SleepOpenHelper under this path prefix when one is set, else under the default "sleep_db".
 * The path is stored in the default preferences under "customDbPath".
 */
package app.core;

import android.content.Context;
import android.preference.PreferenceManager;

public class CustomDbPath {

    private static String customDbPath;

    public static boolean isCustomDbEnabled() {
        return customDbPath != null;
    }

    public static String getCustomDbPath(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("customDbPath", null);
    }

    public static void setCustomDbPath(String path) {
        customDbPath = path;
    }
}
