/*
 * Builds ad-network logging strings from the value returned by u2cb.ˊ, falling back to fixed
 * strings when that value is null or empty.
 */
package app.core;

import android.text.TextUtils;

public class AdLoggingUrls {
  public static String getLoggingSuffix() {
    String locale = com.facebook.ads.u2cb.ˊ();
    if (TextUtils.isEmpty(locale)) {
      return "=";
    }
    return String.format("=", locale);
  }

  public static String getLoggingUrl() {
    String locale = com.facebook.ads.u2cb.ˊ();
    if (TextUtils.isEmpty(locale)) {
      return "https://www.facebook.com/adnw_logging/";
    }
    return String.format("https://www.%s.facebook.com/adnw_logging/", locale);
  }
}
