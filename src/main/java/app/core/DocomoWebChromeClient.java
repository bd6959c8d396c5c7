/*
 * Drives DocomoConnector's progress overlay from WebView load progress: shown while loading is
 * below 100 percent, hidden at 100 unless an auth-code exchange is running.
 */
package app.core;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class DocomoWebChromeClient extends WebChromeClient {

    @Override
    public void onProgressChanged(WebView webview, int newProgress)
    {
        super.onProgressChanged(webview, newProgress);
        // progress stays visible while the auth code is being exchanged
        if (newProgress != 100 || activity.exchangingCode.get())
            activity.showProgress(true);
        else
            activity.showProgress(false);
    }

    final DocomoConnector activity;

    DocomoWebChromeClient(DocomoConnector docomoconnector) {
        activity = docomoconnector;
    }
}
