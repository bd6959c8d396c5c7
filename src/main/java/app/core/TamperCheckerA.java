/*
 * First of the two tamper/root checks BaseApplicationDelegate.isRootedOrTampered runs (the second is
 * ReflectiveChecker): checkTampering returns 0 when it finds nothing, otherwise a bit set of what it
 * found: 1 = the system is built with test keys, 2 = an su binary is present, 4 = the installed
 * app is debuggable.
 */
package app.core;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;

import java.io.File;

public final class TamperCheckerA {

    private static final String[] SU_PATHS = {
            "/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/su", "/system/bin/.ext/.su",
            "/system/usr/we-need-root/su-backup", "/system/xbin/mu", "/data/local/su", "/data/local/bin/su",
            "/data/local/xbin/su", "/su/bin/su"};

    private TamperCheckerA() {
    }

    public static int checkTampering(Context context) {
        int result = 0;
        String tags = Build.TAGS;
        if (tags != null && tags.contains("test-keys")) {
            result |= 1;
        }
        for (String path : SU_PATHS) {
            if (new File(path).exists()) {
                result |= 2;
                break;
            }
        }
        if ((context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            result |= 4;
        }
        return result;
    }
}
