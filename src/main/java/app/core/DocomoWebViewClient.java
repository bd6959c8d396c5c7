/*
 * Watches DocomoConnector's WebView navigations for the OAuth callback: ordinary URLs load as
 * usual, a denial closes the screen as cancelled, and a URL carrying an auth code starts the token
 * exchange, whose callback sets the result and finishes.
 */
package app.core;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class DocomoWebViewClient extends WebViewClient {

    @Override
    public boolean shouldOverrideUrlLoading(WebView webview, String url)
    {
        // Once the screen is finishing, every navigation is swallowed so no second exchange or
        // finish starts.
        if (activity.isFinishing())
            return true;
        DocomoAuth.CallbackResult callbackResult = DocomoAuth.parseCallbackUrl(url);
        // A parse result of 0 is treated as an ordinary page; 2 as denial and 1 as a code; any
        // other value is swallowed with no action.
        if (callbackResult.result == 0)
            return super.shouldOverrideUrlLoading(webview, url);
        if (callbackResult.result == 2)
        {
            activity.setResultCode(3);
            activity.showProgress(false);
            activity.finish();
        } else
        if (callbackResult.result == 1)
        {
            String code = callbackResult.code;
            activity.showProgress(true);
            // Set before the exchange starts so a page reaching 100 percent meanwhile keeps the
            // progress visible.
            activity.exchangingCode.set(true);
            activity.exchangeCode(code, new DocomoConnector.LoginCallback()
            {
                @Override
                public void onSuccess()
                {
                    activity.exchangingCode.set(false);
                    // 2 is CONNECT_SUCCESS, which finish reports as activity result 1; the
                    // failure's 1 is reported as 2 with errorCode.
                    activity.setResultCode(2);
                    activity.showProgress(false);
                    activity.finish();
                }

                @Override
                public void onFailure()
                {
                    activity.exchangingCode.set(false);
                    activity.setResultCode(1);
                    activity.showProgress(false);
                    activity.finish();
                }
            });
        }
        return true;
    }

    final DocomoConnector activity;

    DocomoWebViewClient(DocomoConnector docomoconnector)
    {
        activity = docomoconnector;
    }
}
