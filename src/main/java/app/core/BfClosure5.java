package app.core;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class BfClosure5 extends WebChromeClient {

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

    BfClosure5(DocomoConnector docomoconnector) {
        activity = docomoconnector;
    }
}
