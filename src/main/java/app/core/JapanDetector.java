/*
 * Decides whether the device counts as in Japan by comparing, case-insensitively, both the SIM
 * country and the default locale's country with Japan's country code; a match on either one
 * returns true.
 */
package app.core;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.Locale;

public class JapanDetector {
    public static boolean isInJapan(Context context) {
        String simCountry = ((TelephonyManager) context.getSystemService("phone")).getSimCountryIso();
        // An empty or missing SIM country is left as is and cannot match the target code.
        if (!TextUtils.isEmpty(simCountry)) {
            simCountry = StringUtil.toLowerCase(simCountry);
        }
        String networkCountry = StringUtil.toLowerCase(Locale.getDefault().getCountry());
        String targetCountry = StringUtil.toLowerCase(Locale.JAPAN.getCountry());
        if (targetCountry.equals(networkCountry) || targetCountry.equals(simCountry)) {
            return true;
        }
        return false;
    }
}
