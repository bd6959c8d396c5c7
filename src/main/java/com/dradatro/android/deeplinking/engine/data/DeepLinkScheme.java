/*
 * Sorts a URL scheme string into one of the scheme kinds, comparing it case-insensitively against
 * http, https and the app's package name.
 */
package com.dradatro.android.deeplinking.engine.data;

import android.content.Context;

import app.core.StringUtil;

/**
 * All allowed schemes for a given url.
 */
public enum DeepLinkScheme {
    HTTP,
    HTTPS,
    /**
     * Scheme equals the app's package name.
     */
    PACKAGE,
    OTHER,
    /**
     * No scheme given.
     */
    NONE;


    public static DeepLinkScheme parse(Context context, String scheme) {
        return parse(context.getPackageName(), scheme);
    }

    public static DeepLinkScheme parse(String packageName, String scheme) {
        // An empty scheme maps to NONE before any comparison is made.
        if (StringUtil.isEmpty(scheme)) {
            return NONE;
        }

        if (scheme.equalsIgnoreCase("http")) {
            return HTTP;
        } else if (scheme.equalsIgnoreCase("https")) {
            return HTTPS;
        } else if (scheme.equalsIgnoreCase(packageName)) {
            // For example, the scheme "com.example.app" with that same package name gives PACKAGE,
            // while "ftp" falls through to OTHER.
            return PACKAGE;
        } else {
            return OTHER;
        }
    }


}
