/*
 * Looks up a package by name with its activities. Any exception, such as NameNotFoundException for
 * an absent package, turns into null, which isPackageInstalled reads as not installed.
 */
package app.core;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class PackageUtil {

    public static PackageInfo getPackageInfo(Context ctx, String pkgName){
        PackageManager pm = ctx.getPackageManager();

        try {
            return pm.getPackageInfo(pkgName, PackageManager.GET_ACTIVITIES);
        } catch (Exception exception){
            return null;
        }
    }

    public static boolean isPackageInstalled(Context context, String packageName) {
        return getPackageInfo(context, packageName) != null;
    }

}
