/*
 * Case conversion fixed to Locale.US, so results don't depend on the device language, for example
 * Turkish dotted and dotless i, plus a null-safe emptiness check.
 */
package app.core;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.Locale;

public class StringUtil {
    @NonNull
    public static String toLowerCase(@NonNull String s){
        return s.toLowerCase(Locale.US);
    }

    @NonNull
    public static String toUpperCase(@NonNull String s){
        return s.toUpperCase(Locale.US);
    }

    public static boolean isEmpty(@Nullable CharSequence str) {
        return str == null || str.length() == 0;
    }
}
