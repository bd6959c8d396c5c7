/*
 * Checks on the profile values that social logins and the registration hand over: a birthday or
 * id is valid when set and non-zero, a gender when it is "m" or "f" (UserProfile's values, any
 * case), a string when non-empty, an email when it matches the platform's address pattern.
 */
package app.core;

import android.text.TextUtils;
import android.util.Patterns;

public final class ValidationUtils {
    private ValidationUtils() {
    }

    public static boolean isValidBirthday(Long birthday) {
        return birthday != null && birthday != 0L;
    }

    public static boolean isValidGender(String gender) {
        return "m".equalsIgnoreCase(gender) || "f".equalsIgnoreCase(gender);
    }

    public static boolean isValidId(Long id) {
        return id != null && id != 0L;
    }

    public static boolean isValidString(String value) {
        return !TextUtils.isEmpty(value);
    }

    public static boolean isValidEmail(CharSequence email) {
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }
}
