/*
 * Maps a MoonPhase value to a numeric code, a localized name and a drawable. The numeric code is
 * 1-based while the resource names are 0-based, so NEW_MOON gives 1 but uses moon_phase_0. A null
 * phase, a null context or an unlisted constant gives -1 or null, never an exception.
 */
package app.core;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

import com.dradatro.android.network.sample.data.sleepsession.SleepSessionAttributes;
import com.dradatro.android.sleepbetter.lite.R;

public class MoonPhaseDrawables {
    /**
     * Codes run 1 to 8 in cycle order; for example FULL_MOON gives 5 and WANING_CRESCENT gives 8.
     * The value -1 marks null or any constant not listed.
     */
    public static int toValue(SleepSessionAttributes.MoonPhase moonPhase) {
        if (moonPhase == null) {
            return -1;
        }
        switch (moonPhase) {
            case NEW_MOON:
                return 1;
            case WAXING_CRESCENT:
                return 2;
            case FIRST_QUARTER:
                return 3;
            case WAXING_GIBBOUS:
                return 4;
            case FULL_MOON:
                return 5;
            case WANING_GIBBOUS:
                return 6;
            case THIRD_QUARTER:
                return 7;
            case WANING_CRESCENT:
                return 8;
            default:
                return -1;
        }
    }

    public static String getName(Context ctx, SleepSessionAttributes.MoonPhase moonPhase) {
        if (moonPhase == null || ctx == null) {
            return null;
        }

        // Boxed Integer so a constant with no case stays null and the method returns null instead
        // of looking up an invalid id.
        Integer nameId = null;
        switch (moonPhase) {
            case NEW_MOON:
                nameId = R.string.moon_phase_0;
                break;
            case WAXING_CRESCENT:
                nameId = R.string.moon_phase_1;
                break;
            case FIRST_QUARTER:
                nameId = R.string.moon_phase_2;
                break;
            case WAXING_GIBBOUS:
                nameId = R.string.moon_phase_3;
                break;
            case FULL_MOON:
                nameId = R.string.moon_phase_4;
                break;
            case WANING_GIBBOUS:
                nameId = R.string.moon_phase_5;
                break;
            case THIRD_QUARTER:
                nameId = R.string.moon_phase_6;
                break;
            case WANING_CRESCENT:
                nameId = R.string.moon_phase_7;
                break;
        }

        if (nameId == null) {
            return null;
        }

        // The lookup uses the context's current locale, so the same phase may give different text
        // per device.
        return ctx.getString(nameId);
    }

    public static Drawable getDrawable(Context ctx, SleepSessionAttributes.MoonPhase moonPhase) {
        if (moonPhase == null || ctx == null) {
            return null;
        }

        // Same null-as-no-match rule as getName; each drawable index equals the string index for
        // the same phase.
        Integer resId = null;
        switch (moonPhase) {
            case NEW_MOON:
                resId = R.drawable.moon_phase_0;
                break;
            case WAXING_CRESCENT:
                resId = R.drawable.moon_phase_1;
                break;
            case FIRST_QUARTER:
                resId = R.drawable.moon_phase_2;
                break;
            case WAXING_GIBBOUS:
                resId = R.drawable.moon_phase_3;
                break;
            case FULL_MOON:
                resId = R.drawable.moon_phase_4;
                break;
            case WANING_GIBBOUS:
                resId = R.drawable.moon_phase_5;
                break;
            case THIRD_QUARTER:
                resId = R.drawable.moon_phase_6;
                break;
            case WANING_CRESCENT:
                resId = R.drawable.moon_phase_7;
                break;
        }

        if (resId == null) {
            return null;
        }

        // ContextCompat picks the right drawable lookup for the running API level.
        return ContextCompat.getDrawable(ctx, resId);
    }
}
