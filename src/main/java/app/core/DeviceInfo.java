/*
 * Captures device, locale and app details once, at construction, and exposes them through getters.
 * Nothing is refreshed afterwards, so values such as the time zone offset reflect the moment the
 * object was built.
 */
package app.core;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class DeviceInfo {

    private final DisplayMetrics displayMetrics;
    private final String appVersion;
    private final String timezoneOffset;
    private final String manufacturer;
    private final String language;
    private final String androidId;
    private final String platform;
    private final String osVersion;
    private final String model;

    public DeviceInfo(Context context) {
        // Fails fast on a null context, because the settings lookup and the package manager below
        // both need it.
        Preconditions3.checkNotNull(context, "Context must not be null!");

        androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        manufacturer = Build.MANUFACTURER;
        model = Build.MODEL;
        platform = "android";
        language = Locale.getDefault().getLanguage();

        // Pattern "Z" yields an RFC 822 offset such as "+0100" or "-0530", and the English locale
        // keeps its digits ASCII whatever the device language.
        SimpleDateFormat formatter = new SimpleDateFormat("Z", Locale.ENGLISH);
        Calendar calendar = Calendar.getInstance();
        timezoneOffset = formatter.format(calendar.getTime());

        appVersion = readAppVersion(context);

        osVersion = Build.VERSION.RELEASE;

        // Taken from the system Resources rather than from the given context's resources.
        displayMetrics = Resources.getSystem().getDisplayMetrics();
    }

    /**
     * Returns the versionName of this app's own package. It returns "unknown" when the package
     * lookup fails or no versionName is declared, so the result is never null.
     */
    private String readAppVersion(Context context) {
        String result = null;

        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            result = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // Ignore
        }

        if (result == null) {
            result = "unknown";
        }

        return result;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getAndroidId() {
        return androidId;
    }

    public String getModel() {
        return model;
    }

    public String getPlatform() {
        return platform;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public String getLanguage() {
        return language;
    }

    public String getTimezoneOffset() {
        return timezoneOffset;
    }

    public DisplayMetrics getDisplayMetrics() {
        return displayMetrics;
    }
}
