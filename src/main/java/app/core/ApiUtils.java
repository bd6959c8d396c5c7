/*
 * Static helpers for building signed API requests and describing the device and app to the server,
 * plus small string and JSON:API utilities. Dates and SHA-1 digests come from per-thread holders,
 * so the static methods can run on several threads without sharing a formatter or digest.
 * hashWithDate joins a base URL, the app secret read by getAppSecret and a formatted date, then
 * hashes the result. The device helpers query Build, TelephonyManager, WindowManager and the
 * package manifest, and they return strings ready to send. getRelationshipData walks a resource's
 * relationship map down to the data list of one named relationship.
 */
package app.core;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.telephony.TelephonyManager;
import android.view.Display;
import android.view.WindowManager;

import com.dradatro.android.network.base.data.Data;
import com.dradatro.android.network.base.data.Relationship;
import com.dradatro.android.network.base.data.Relationships;
import com.dradatro.android.network.base.data.Resource;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * ApiUtils provides static functions to sign requests
 * and to parse/format the data
 */
public class ApiUtils {
    /**
     * Matches each lowercase letter that is directly followed by an uppercase letter, and captures
     * both letters so toSnakeCase can put an underscore between them.
     */
    private static final Pattern CAMEL_CASE_PATTERN = Pattern.compile("([a-z])([A-Z])");

    /**
     * SimpleDateFormat instances are not thread-safe, so each thread gets its own through the
     * ThreadLocal holder. No time zone is set, so the JVM default zone applies.
     */
    private static final DateFormatHolder dateFormatHolder =
            new DateFormatHolder("yyyy.MM.dd HH:mm:ss", Locale.US);
    /**
     * One MessageDigest per thread, for the same reason as the date formatter.
     */
    private static DigestHolder sha1DigestHolder = new DigestHolder("SHA1");

    static String formatDate(Date date) {
        return dateFormatHolder.get().format(date);
    }

    /**
     * The signature is the lowercase hex SHA-1 of the string "--" + baseUrl + "--" + appSecret +
     * "--" + formatted date + "--", which gives 40 hex characters. The caller must use the same
     * date here and in the request so that the server can rebuild the same hash.
     */
    static String hashWithDate(Date date, String baseUrl, String appSecret) {
        return sha1Hex("--" + baseUrl + "--" + appSecret + "--" + formatDate(date) + "--");
    }

    /**
     * Expects the array built by getSimOperatorInfo: name, MCC and MNC. For example, {"Op", "123",
     * "45"} gives "Op;MCC=123;MNC=45", and an empty MNC drops the ";MNC=" part. A null array or
     * one with fewer than 3 items gives "".
     */
    static String formatOperator(String[] simOperatorInfo) {
        if (simOperatorInfo == null || simOperatorInfo.length < 3) {
            return "";
        }

        StringBuilder result = new StringBuilder();
        result.append(simOperatorInfo[0]);
        if (simOperatorInfo[1].length() > 0) {
            result.append(";MCC=").append(simOperatorInfo[1]);
        }
        if (simOperatorInfo[2].length() > 0) {
            result.append(";MNC=").append(simOperatorInfo[2]);
        }
        return result.toString();
    }

    /**
     * If the UTF-8 encoding lookup fails, the exception is swallowed and "" is returned instead of
     * a hash.
     */
    static String sha1Hex(String string) {
        try {
            final MessageDigest digest = sha1DigestHolder.get();
            byte[] bytes = string.getBytes("UTF8");
            // Clears any partial input that an earlier interrupted call may have left on this
            // thread's digest.
            digest.reset();
            digest.update(bytes);
            byte[] sha1hash = digest.digest();
            return toHexString(sha1hash);
        } catch (UnsupportedEncodingException e) {
        }

        return "";
    }

    /**
     * Writes two lowercase hex characters per byte, high nibble first, so the output is always
     * twice as long as the input. A null input gives null.
     */
    static String toHexString(byte[] buf) {
        if (buf == null)
            return null;
        StringBuffer strbuf = new StringBuffer();
        for (int i = 0; i < buf.length; i++) {
            // The byte is widened to int with sign extension, and the mask keeps only the high
            // nibble. For example, byte 0xA5 (-91) becomes 0xFFFFFFA5; shifted right by 4 and
            // masked, it gives 0xA, which is written as 'a'.
            int halfbyte = (buf[i] >>> 4) & 0x0F;
            int two_halfs = 0;
            do {
                if ((0 <= halfbyte) && (halfbyte <= 9))
                    strbuf.append((char) ('0' + halfbyte));
                else
                    strbuf.append((char) ('a' + (halfbyte - 10)));
                halfbyte = buf[i] & 0x0F;
            } while (two_halfs++ < 1);
        }
        return strbuf.toString();
    }

    /**
     * Prefers the manifest meta-data value APP_PACKAGE_NAME when it is non-empty. Otherwise it
     * uses the real package name, cut at ".withSuffix"; for example, "a.b.withSuffix.dev" gives
     * "a.b".
     */
    static final String getAppPackageName(Context context) {
        try {
            ApplicationInfo ai = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = ai.metaData;
            String packagename = bundle.getString("APP_PACKAGE_NAME");
            if (packagename != null && packagename.length() != 0) {
                return packagename;
            }
        } catch (PackageManager.NameNotFoundException e) {
            // do nothing (return default value)
        }

        String packagename = context.getPackageName();
        if (packagename.contains(".withSuffix")) {
            return packagename.substring(0, packagename.indexOf(".withSuffix"));
        }

        return packagename;
    }

    /**
     * Drops everything from the first "@"; for example, "1.2.3@x" gives "1.2.3". Any failure,
     * including an unknown package, is rethrown unchecked.
     */
    static final String getAppVersionName(Context context) {
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
            String version = pi.versionName;
            if (version.contains("@")) {
                return version.substring(0, version.indexOf("@"));
            }
            return version;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }

    }

    static String getDeviceManufacturer() {
        final String manufacturer = Build.MANUFACTURER;
        if (manufacturer != null) {
            return manufacturer;
        }
        return "";
    }

    static String getDeviceModel() {
        final String model = Build.MODEL;
        if (model != null) {
            return model;
        }
        return "";
    }

    /**
     * Gives "Android " followed by the release string, or just "Android" when the release is
     * unknown.
     */
    static String getOsVersion() {
        String version = Build.VERSION.RELEASE;
        if (version == null) {
            return "Android";
        }
        return "Android " + version;
    }

    /**
     * Returns {operator name, MCC, MNC}. The MCC is the first 3 characters of the numeric operator
     * code and the MNC is the rest; for example, "12345" gives MCC "123" and MNC "45". A code
     * shorter than 3 characters leaves both as "", and a code of exactly 3 characters leaves the
     * MNC as "".
     */
    static String[] getSimOperatorInfo(Context context) {
        final TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        final String operator = manager.getSimOperator();
        final String[] result = new String[]{"", "", ""};
        result[0] = manager.getSimOperatorName();
        if (operator != null && operator.length() >= 3) {
            result[1] = operator.substring(0,3);

            if (operator.length() >= 4) {
                result[2] = operator.substring(3);
            }
        }
        return result;
    }

    /**
     * Returns {width, height} in pixels. API 13 and above use Display.getSize, and older versions
     * fall back to the deprecated getWidth and getHeight. The annotation tells lint that the
     * getSize call is guarded by the version check.
     */
    @TargetApi(13)
    static int[] getScreenSize(final Context context) {
        final WindowManager windowManager = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE));
        final Display display = windowManager.getDefaultDisplay();

        int width;
        int height;

        if (Build.VERSION.SDK_INT >= 13) {
            Point size = new Point();
            display.getSize(size);
            width = size.x;
            height = size.y;
        } else {
            width = display.getWidth();
            height = display.getHeight();  // deprecated
        }
        return new int[]{width, height};
    }

    /**
     * Formats the screen size as width "x" height, for example "1080x1920".
     */
    static String getScreenResolution(Context context) {
        final int[] screenSize = getScreenSize(context);
        final int width = screenSize[0];
        final int height = screenSize[1];
        return String.valueOf(width)
                + "x" + String.valueOf(height);
    }

    /**
     * Reads the APP_SECRET meta-data from the manifest. Any failure, including missing meta-data,
     * is rethrown as a RuntimeException, and a missing key returns null.
     */
    static String getAppSecret(Context context) {
        String appSecret;
        try {
            String packageName=context.getApplicationInfo().packageName;
            ApplicationInfo app=context.getPackageManager().getApplicationInfo(packageName,PackageManager.GET_META_DATA);
            Bundle b=app.metaData;
            appSecret=b.getString("APP_SECRET");
            return appSecret;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * For example, "userName" gives "user_name" and "getID" gives "get_id". "HTMLParser" has no
     * lowercase-to-uppercase pair, so it only becomes "htmlparser".
     */
    public static final String toSnakeCase(final String writer) {
        final Matcher matcher = CAMEL_CASE_PATTERN.matcher(writer);
        return matcher.replaceAll("$1_$2").toLowerCase(Locale.US);
    }

    /**
     * Removes <= 0x1F ascii control characters from the specified string and replaces them with an empty space.
     *
     * @param input the input string.
     * @return the stripped string.
     */
    public static final String stripControlChars(final String input) {
        if (input == null) {
            return "";
        }
        final StringBuilder stringBuilder = new StringBuilder();

        final int inputLength = input.length();

        for (int i = 0; i < inputLength; i++) {
            char ch = input.charAt(i);
            /*
			 * Remove all <= 0x1F ASCII characters except tabulator.
			 */
            if (ch <= 0x1F && ch != 0x09) {
                ch = ' ';
            }
            /*
			 * 0x7F (an ASCII control character) and everything above it is dropped.
			 */
            else if (ch >= 0x7F) {
                continue;
            }

            stringBuilder.append(ch);
        }

        return stringBuilder.toString();
    }

    /**
     * Each thread builds its own SimpleDateFormat from the stored pattern and locale the first
     * time it calls get().
     */
    static class DateFormatHolder extends ThreadLocal<DateFormat> {

        private String pattern;
        private Locale locale;

        DateFormatHolder(String pattern, Locale locale) {
            this.pattern = pattern;
            this.locale = locale;
        }

        @Override
        protected DateFormat initialValue() {
            return createDateFormat();
        }

        protected DateFormat createDateFormat() {
            return new SimpleDateFormat(pattern, locale);
        }
    }

    /**
     * Each thread creates its own digest for the stored algorithm the first time it calls get().
     * If the algorithm is not available, the thread's value is null.
     */
    static class DigestHolder extends ThreadLocal<MessageDigest> {

        private String algorithm;

        DigestHolder(String algorithm) {
            this.algorithm = algorithm;
        }

        @Override
        protected MessageDigest initialValue() {
            return createDigest();
        }

        protected MessageDigest createDigest() {
            try {
                return MessageDigest.getInstance(algorithm);
            } catch (NoSuchAlgorithmException ex) {
                // never happens
            }
            return null;
        }
    }

    /**
     * Returns null when the resource has no relationships, no map, no entry with this name, or a
     * null or empty data list. The method therefore never returns an empty list. The resource
     * itself must not be null.
     */
    @Nullable
    public static List<Data> getRelationshipData(String relationshipName, Resource<?> resource) {
        final Relationships relationships =  resource.getRelationships();

        if(relationships == null){
            return null;
        }

        final Map<String, Relationship> relationshipMap = relationships.getRelationship();
        if (relationshipMap == null) {
            return null;
        }
        final Relationship relationship = relationshipMap
                .get(relationshipName);

        if (relationship == null) {
            return null;
        }
        final List<Data> list = relationship.getData();
        if (list == null || list.isEmpty()) {
            return null;
        }

        return list;
    }
}
