/*
 * Compares the running platform's API level with a given level, or with Marshmallow (23) and
 * Lollipop (21).
 */
package app.core;

import android.os.Build;

public class VersionUtil {
    public static boolean isSdkAtLeast(int versionNo) {
        return Build.VERSION.SDK_INT >= versionNo;
    }

    public static boolean isAtLeastMarshmallow() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    public static boolean isAtLeastLollipop() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }
}
