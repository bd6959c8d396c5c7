/*
 * Gives a WebView whose constructors pass straight to the platform and which absorbs a
 * NullPointerException raised during window focus changes.
 */
package com.dradatro.android.interfaces;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class DradatroWebView extends WebView {

    public DradatroWebView(Context context) {
        super(context);
    }

    public DradatroWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public DradatroWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Only NullPointerException is caught; any other exception still propagates to the caller.
        try {
            super.onWindowFocusChanged(hasFocus);
        } catch (NullPointerException e) {
            // a NullPointerException from the platform WebView is ignored
        }
    }

}
