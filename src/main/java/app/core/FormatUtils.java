/*
 * Static helpers that give Base64 text for a byte array, a day.month.year date for epoch
 * milliseconds, and a null-or-empty test for strings.
 */
package app.core;

import android.util.Base64;

import java.text.SimpleDateFormat;

public class FormatUtils {
    public static String bytesToString(byte[] data) {
        // Null and zero-length arrays both give an empty string without reaching the encoder;
        // NO_WRAP keeps the output free of line breaks.
        if (data == null || data.length == 0) {
            return ""; //  $NON-NLS-1$
        }

        return Base64.encodeToString(data, 0, data.length, Base64.NO_WRAP);
    }

    public static String formatDate(long timestamp) {
        return new SimpleDateFormat("dd.MM.yyyy").format(timestamp); //  $NON-NLS-1$
    }

    public static boolean isNullOrEmpty(String value) {
        return null == value || 0 == value.length();
    }
}
