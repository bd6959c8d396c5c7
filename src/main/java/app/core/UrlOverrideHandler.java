/*
 * One callback that receives the WebView and a url and returns a boolean decision.
 */
package app.core;

import android.webkit.WebView;

/**
 * Allows the caller to override the loading of specific urls in a WebView.
 */
public interface UrlOverrideHandler {

	boolean shouldOverrideUrl(WebView view, String url);

}
