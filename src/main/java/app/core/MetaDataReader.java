/*
 * Reads a value from the application's manifest meta-data by key, and returns null when the
 * package lookup fails.
 */
package app.core;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public abstract class MetaDataReader {

    public static String getMetaDataString(final Context context, final String key) {
        // The key must name a string value, because any other stored type makes this cast throw
        // ClassCastException; an absent key gives null.
        return (String) readMetaData(context, key);
    }


    private static Object readMetaData(final Context context, final String key) {
        try {
            final PackageManager pm = context.getPackageManager();
            final ApplicationInfo ai = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            return ai.metaData.get(key);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
