/*
 * Builds two cookies, one carrying a device, app and timestamp value and one carrying a tag, and
 * writes them into the WebView CookieManager for a given domain. Both public entry points format a
 * value, pass it through makeCookie to get a URL-encoded "name=value" string, and hand it to
 * setCookie. setCookie fetches the manager through getCookieMgr, which creates the
 * CookieSyncManager and enables cookie acceptance, then stores and syncs the cookie.
 */
package com.elnetec.apm.uem.mobile.android;

import android.content.Context;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.elnetec.apm.uem.mobile.android.util.Utility;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

final class CookieCreator {
    private static final String LOGTAG = Global.LOG_PREFIX + CookieCreator.class.getSimpleName();

    private static final String COOKIE_NAME_JSA = "dtAdk";
    private static final String COOKIE_NAME_WSA = "dtAdkTag";
    final static String UNDERSCORE     = "_";

    private CookieCreator() {
        super();
    }

    /*
     * Inject dtAdk cookie into CookieManager for web server requests to connect
     */
    static void setDtCookieForJsAgent(Context context, long deviceID, long appID, String timestamp, String cookieDomain) {
        // The parts are joined with underscores and a trailing "_m", so deviceID 12, appID 34 and
        // timestamp "99" give "12_34_99_m", which makeCookie then URL-encodes under the name
        // dtAdk.
        StringBuilder cookie = new StringBuilder();
        cookie.append(deviceID) // Device ID
        .append(UNDERSCORE)
        .append(appID)  // Application ID
        .append(UNDERSCORE)
        .append(timestamp) // Timestamp
        .append("_m");

        setCookie(context, cookieDomain, makeCookie(COOKIE_NAME_JSA, cookie.toString()));
    }

    /*
     * Inject dtAdkTag cookie into CookieManager for web server requests to connect
     */
    static void setDtCookieForWsAgent(Context context, String cookieDomain, String tagName) {

        String cookieValue = null;
        try {
            // A null tag still yields "dtAdkTag=" with an empty value, which is replaced below
            // when an older tag cookie exists.
            cookieValue = makeCookie(COOKIE_NAME_WSA, tagName);
            if (tagName == null) { //If not a tag set, make sure not to kill the old tag
                String oldcookie = getCookieMgr(context).getCookie(cookieDomain);
                if (oldcookie != null && oldcookie.contains(COOKIE_NAME_WSA)) {
                    String[] parts = oldcookie.split("; ");
                    for (String n:parts) {
                        if (n.startsWith(COOKIE_NAME_WSA)) {
                            // The text before the last underscore is kept and "_0" is appended, so
                            // an existing "dtAdkTag=abc_5" becomes "dtAdkTag=abc_0"; a part with
                            // no underscore after position zero leaves the empty value.
                            int idx = n.lastIndexOf("_");
                            if (idx > 0) {
                                cookieValue = n.substring(0, idx) + UNDERSCORE + "0";
                            }
                            // Only the first part that starts with the tag name is considered.
                            break;
                        }
                    }
                }
            }
            setCookie(context, cookieDomain, cookieValue);
        } catch(Exception ex) {
            Utility.zlogE(LOGTAG , "Failed to set cookie for ws agent", ex);
        }
    }

    // gets the cookie manager, or null if no CookieSyncManager is available
    private static CookieManager getCookieMgr(Context context) {
        CookieManager cookieMgr = null;
        if (context != null)
            CookieSyncManager.createInstance(context);

        try {
            // If getInstance throws, the method returns null and setCookie only logs and skips the
            // write.
            CookieSyncManager.getInstance();
        } catch (Exception e) {
            return cookieMgr;
        }

        // Acceptance is switched on for the shared manager, so any later cookie traffic through it
        // is accepted as well.
        if (!CookieManager.getInstance().acceptCookie()) {
            CookieManager.getInstance().setAcceptCookie(true);
        }
        cookieMgr = CookieManager.getInstance();
        return cookieMgr;
    }

    private static void setCookie(Context context, String domain, String cookieStr) {
        CookieManager cookieMgr = getCookieMgr(context);

        if (cookieMgr == null) {
            if (Global.DEBUG)
                Utility.zlogD(LOGTAG, "Can't get a CookieManager");
            return;
        } else {
            if (Global.DEBUG)
                Utility.zlogD(LOGTAG, String.format("acceptCookie:%s cookie:%s", String.valueOf(cookieMgr.acceptCookie()), cookieStr));
        }

        cookieMgr.setCookie(domain, cookieStr);
        // sync pushes the stored cookie from memory to persistent storage.
        CookieSyncManager.getInstance().sync();
    }

    private static String makeCookie(String cookieName, String cookieValue) {
        StringBuilder cook = new StringBuilder();
        cook.append(cookieName);
        cook.append("=");
        // A null value leaves just "name=".
        if (cookieValue != null)
            cook.append(utf8Encode(cookieValue));
        return cook.toString();
    }

    private static String utf8Encode(String value) {
        try {
            // If encoding throws, the unencoded value is returned unchanged.
            value = URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            Utility.zlogW(LOGTAG, "unable to UTF-8 encode cookie: " + e.getMessage());
        }
        return value;
    }
}
