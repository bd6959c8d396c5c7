/*
 * Reads device and platform facts from Build, Resources and the telephony and window system
 * services, each through an independent static method. The network country falls back to the
 * default locale when no usable radio value exists. Screen sizes come from the default display.
 * Tablet checks use the smallest screen width. isKnownBadDevice combines the manufacturer and
 * model strings with a fixed table, filled in a static block, of manufacturers and model
 * substrings.
 */
package app.core;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Build;
import android.support.annotation.NonNull;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.Display;
import android.view.WindowManager;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class DeviceUtil {

    /**
     * Keys must be lower case because the lookup lower-cases the manufacturer before containsKey;
     * entries may use any case, since both sides of the model match are lower-cased.
     */
    private static final Map<String, List<String>> modelsByManufacturer = new HashMap<>();

    static {
        modelsByManufacturer.put("samsung", Arrays.asList("gt-i9100", "gt-i9300", "gt-i9250", "galaxy nexus",
                "gt-i9500", "gt-i9505", "gt-i9305", "gt-i9308", "GT-N7100", "GT-N7105", "GT-I8190", "GT-N7000"));
        modelsByManufacturer.put("sony ericsson", Arrays.asList("e15a", "LT26i"));
        modelsByManufacturer.put("sony", Collections.singletonList("C6603"));
        modelsByManufacturer.put("lge", Arrays.asList("nexus 4", "nexus 5"));
    }

    @NonNull
    public static String getNetworkCountry(@NonNull final Context context) {
        final TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        // Falls back to the default locale's country when there is no telephony service, no phone
        // radio, or an empty network ISO. The ISO from TelephonyManager is lower case, while
        // Locale.getCountry is usually upper case, so the two sources can differ in case.
        if (tm == null || tm.getPhoneType() == TelephonyManager.PHONE_TYPE_NONE || TextUtils.isEmpty(tm.getNetworkCountryIso())) {
            return Locale.getDefault().getCountry();
        }

        return tm.getNetworkCountryIso();
    }

    public static float getDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }

    public static boolean isLandscapeTablet(Context context) {
        return isTablet(context) && context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public static String getModel() {
        String mdl = Build.MODEL;
        return mdl == null ? "" : mdl;
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
    public static int[] getScreenSize(Context context) {
        // Display.getSize follows the current rotation, so width and height swap when the device
        // turns.
        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();

        Point sz = new Point();
        display.getSize(sz);

        return new int[]{sz.x, sz.y};
    }

    public static int getSerialNumberHash() {
        String serialStr = Build.SERIAL;
        try {
            // Build.SERIAL is read as hexadecimal. Example: "1f" gives 31, and 31 % 2147483647 =
            // 31; a serial equal to 2147483647 gives 0.
            long serial = Long.parseLong(serialStr, 16);
            long modBy = (long) Integer.MAX_VALUE;
            return (int) (serial % modBy);
        } catch (Exception ex) {
            // A serial that is not hex or is too long for a long lands here; clearing the sign bit
            // of hashCode keeps this fallback value non-negative.
            return serialStr == null ? 0 : (serialStr.hashCode() & Integer.MAX_VALUE);
        }
    }

    public static int getStatusBarHeight(Context context) {
        int result = 0;
        // getIdentifier returns 0 when the platform has no such dimen, so the height then stays 0.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    public static String getOsVersion() {
        String osv = Build.VERSION.RELEASE;
        return osv == null ? "Android" : "Android " + osv;
    }

    public static String getScreenSizeString(Context context) {
        int[] size = getScreenSize(context);
        return String.valueOf(size[0]) + "x" + String.valueOf(size[1]);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
    public static int getScreenWidth(Context context) {
        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();

        Point sz = new Point();
        display.getSize(sz);

        return sz.x;
    }

    public static String getManufacturer() {
        String manufacturer = Build.MANUFACTURER;
        return manufacturer == null ? "" : manufacturer;
    }

    public static int dpToPx(Context context, float dp) {
        float scale = context.getResources().getDisplayMetrics().density;
        // The cast truncates. Example: 10 dp at density 1.5 gives 15, while 1 dp at density 0.75
        // gives 0.
        return (int) (dp * scale);
    }

    public static boolean isKnownBadDevice() {
        String model = getModel();
        // The manufacturer picks the table row and the model is matched as a substring. Example:
        // manufacturer "ABC" becomes "abc"; if that key exists with an entry "x-100", a model
        // "X-100 Pro" lower-cases to "x-100 pro", contains it, and returns true. A longer model
        // name that starts with an entry matches too.
        if (modelsByManufacturer.containsKey(StringUtil.toLowerCase(getManufacturer()))) {
            for (String knownErrorDevice : modelsByManufacturer.get(StringUtil.toLowerCase(getManufacturer()))) {
                if (StringUtil.toLowerCase(model).contains(StringUtil.toLowerCase(knownErrorDevice))) {
                    return true;
                }
            }
        }
        return false;

    }

    public static String[] getSimInfo(Context pContext) {
        TelephonyManager manager = (TelephonyManager) pContext.getSystemService(Context.TELEPHONY_SERVICE);
        String networkOperator = manager.getSimOperator();
        String[] result = {"", "", ""};
        result[0] = manager.getSimOperatorName();
        if (networkOperator != null) {
            // The SIM operator code is split after three digits into MCC and MNC. Example: "26201"
            // gives "262" and "01", while a three-character code leaves the third slot as "".
            if (networkOperator.length() >= 3)
                result[1] = networkOperator.substring(0, 3);
            if (networkOperator.length() >= 4)
                result[2] = networkOperator.substring(3);
        }
        return result;
    }

    public static boolean isTablet(Context context) {
        // A null context gives false; 600 dp of smallest width is the threshold, so the answer
        // doesn't change with orientation.
        return context != null && context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }
}
