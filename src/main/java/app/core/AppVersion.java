/*
 * Reads the app's own version code and name from the package manager once and keeps them in a
 * process-wide instance. Versions can then be compared with each other through Comparable.
 */
package app.core;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class AppVersion implements Comparable {
    private static volatile AppVersion instance;
    public int versionCode;
    public String versionName;

    private AppVersion(int versionCode, String versionName) {
        this.versionCode = versionCode;
        this.versionName = versionName;
    }

    /**
     * Checks for null both outside and inside the class lock, so only the first caller queries the
     * package manager and later calls return the cached object. A missing package is rethrown as
     * IllegalStateException.
     */
    public static AppVersion getInstance(Context context) {
        if (instance == null) {
            synchronized (AppVersion.class) {
                if (instance == null) {
                    try {
                        PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getApplicationInfo().packageName, PackageManager.GET_META_DATA);
                        instance = new AppVersion(pInfo.versionCode, pInfo.versionName);
                    } catch (PackageManager.NameNotFoundException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
        }
        return instance;
    }

    /**
     * Casts the argument, so comparing with anything that is not an AppVersion throws
     * ClassCastException.
     */
    public int compareTo(Object another) {
        return compareVersion((AppVersion) another);
    }

    // Versions are ordered by version code only.
    public int compareVersion(AppVersion anotherVersion) {
        return new Integer(this.versionCode).compareTo(Integer.valueOf(anotherVersion.versionCode));
    }
}
