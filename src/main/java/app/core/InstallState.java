/*
 * Three install states with a lenient parser: null or empty input, and any text that matches no
 * constant name ignoring case, give NONE.
 */
package app.core;

import android.text.TextUtils;

import java.util.Locale;

public enum InstallState {
    NONE,
    INSTALLED,
    NOT_INSTALLED;

    public static InstallState fromString(String value) {
        if (TextUtils.isEmpty(value)) {
            return InstallState.NONE;
        }
        try {
            // Locale.US keeps the upper-casing independent of the device locale.
            return InstallState.valueOf(value.toUpperCase(Locale.US));
        } catch (IllegalArgumentException ignored) {
            return InstallState.NONE;
        }
    }
}
