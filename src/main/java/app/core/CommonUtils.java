/*
 * Static helpers with no shared state: counting days since the first start time stored in
 * BaseSettings, detecting a system-installed app, sorting locales by ISO3 country against the US
 * and UK, loading a Drawable from a URL, converting temperature, and filling placeholders in a
 * mobile URL from server and project configuration. Each call stands alone, so no call order is
 * required.
 */
package app.core;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.dradatro.android.common.ProjectConfiguration;

import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.MissingResourceException;

public class CommonUtils {
    // Approximate day count between the stored first start time and now (years counted as 365 days)
    public static int daysSince() {
        long firstStartMillis = AppPreferences.getInstance().firstAppStart.get().longValue();
        Calendar firstStart = new GregorianCalendar();
        firstStart.setTimeInMillis(firstStartMillis);
        Calendar now = new GregorianCalendar();
        now.setTimeInMillis(System.currentTimeMillis());
        // Each date becomes year times 365 plus its day. For example, day 360 of year Y to day 5 of
        // year Y+1 gives 365 + 5 - 360 = 10. Leap days are ignored.
        return (now.get(Calendar.YEAR) * 365) + now.get(Calendar.DAY_OF_YEAR) - ((firstStart.get(Calendar.YEAR) * 365) + firstStart.get(Calendar.DAY_OF_YEAR));
    }

    public static boolean isAppPreinstalled(Context context) {
        try {
            if ((context.getPackageManager().getApplicationInfo(context.getPackageName(), 0).flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                return true;
            }
        } catch (Exception e) {
            // Any failure, including a missing package, is logged and ends in false.
            Logger.error("CommonUtils", "isAppPreinstalled", e);
        }
        return false;
    }

    public static boolean isOutsideUsAndUk(Locale locale) {
        try {
            String iso3Country = locale.getISO3Country();
            // A locale is outside only if its country matches neither the US nor the UK code. A
            // MissingResourceException, thrown when no three-letter code exists, also counts as
            // outside.
            return (iso3Country.equalsIgnoreCase(Locale.US.getISO3Country()) || iso3Country.equalsIgnoreCase(Locale.UK.getISO3Country())) ? false : true;
        } catch (MissingResourceException e) {
            return true;
        }
    }

    public static Drawable downloadDrawable(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        try {
            // The connection and read block the calling thread. Any failure is logged and gives
            // null, as an empty URL does.
            URLConnection connection = new URL(url).openConnection();
            connection.connect();
            try (InputStream inputStream = connection.getInputStream()) {
                return Drawable.createFromStream(inputStream, "src");
            }
        } catch (Exception e) {
            Logger.warn("CommonUtils", "downloadDrawable, failed", e);
            return null;
        }
    }

    public static boolean isNotUs(Locale locale) {
        try {
            return !locale.getISO3Country().equalsIgnoreCase(Locale.US.getISO3Country());
        } catch (MissingResourceException e) {
            return true;
        }
    }

    public static float celsiusToFahrenheit(float celsius) {
        // For example, 100 °C gives 1.8 × 100 + 32 = 212 °F.
        return (1.8f * celsius) + 32.0f;
    }

    public static int getUsOrUkFlag(Locale locale) {
        try {
            String iso3Country = locale.getISO3Country();
            if (iso3Country.equalsIgnoreCase(Locale.US.getISO3Country())) {
                return 1;
            }
            return iso3Country.equalsIgnoreCase(Locale.UK.getISO3Country()) ? 1 : 0;
        } catch (MissingResourceException e) {
            // The result is 1 for the US or UK and 0 otherwise, so a locale that isOutsideUsAndUk
            // reports as outside gets 0.
            return 0;
        }
    }

    public static String processMobileUrl(Context context, String str) {
        if (FormatUtils.isNullOrEmpty(str)) {
            return null;
        }
        String webPortalUrl = ServerUrls.getWebPortalUrl();
        ProjectConfiguration instance = ProjectConfiguration.getInstance();
        // Both the http and https forms of the base-URL placeholder become the portal URL. The
        // package name's dots turn into underscores, so "a.b.c" gives "a_b_c". The feature set is
        // "pro" or "lite".
        str = str.replace("http://{base_url}", webPortalUrl).replace("https://{base_url}", webPortalUrl).replace("{platform}", "android").replace("{app_key}", context.getApplicationInfo().packageName.replace(".", "_")).replace("{app_branch}", instance.getTargetAppBranch()).replace("{app_feature_set}", instance.isPro() ? "pro" : "lite");
        Logger.debug("CommonUtils", "DradatroUtils::processMobileUrl, result: " + str);
        return str;
    }
}
