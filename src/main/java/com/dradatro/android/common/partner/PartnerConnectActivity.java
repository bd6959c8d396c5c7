/*
 * Hosts a WebView that runs a partner connect flow and returns the outcome to the calling
 * activity. It reads a PartnerApi from the "jaw_bone_api" extra and loads its connect URI. On each
 * navigation, once a URL falls outside the flow, it sets result 200 or 500 depending on whether
 * that URL carries an error parameter, returns the PartnerApi in the result, and finishes. A
 * progress view shows while a page loads.
 */
package com.dradatro.android.common.partner;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dradatro.android.common.R;

public class PartnerConnectActivity extends AppCompatActivity {

    private WebView webView;
    private PartnerApi partnerApi;
    private View progressView;
    private Uri connectUri;
    /**
     * Changes visibility only when it differs from the current state.
     */
    private void setProgressVisible(final boolean visible) {
        final int currentVisibility = progressView.getVisibility();

        if (visible && currentVisibility != View.VISIBLE) {
            progressView.setVisibility(View.VISIBLE);


        } else if (!visible && currentVisibility != View.GONE) {
            progressView.setVisibility(View.GONE);

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_partner_connect);

        webView = (WebView) findViewById(R.id.activity_partner_connect_webview);
        webView.getSettings().setJavaScriptEnabled(true);
        progressView = findViewById(R.id.activity_partner_connect_auth_progress);

        Bundle extras = getIntent().getExtras();
        // The launching Intent must carry a PartnerApi under "jaw_bone_api". Without extras,
        // connectUri stays null and the final loadUrl throws.
        if (extras != null) {
            partnerApi = (PartnerApi) extras.getParcelable("jaw_bone_api");
            connectUri = partnerApi.getConnectUri();
        }

        webView.setWebViewClient(new WebViewClient() {
            /**
             * see {@link android.webkit.WebViewClient#shouldOverrideUrlLoading(android.webkit.WebView, String)}
             */
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                boolean exit = false;
                // While finishing, returning true stops the WebView from loading more URLs.
                // Otherwise false lets the URL load.
                if (!isFinishing()) {
                    if (!partnerApi.isJawboneUrl(url)) {
                        // left the connect flow, report the result
                        Intent data = new Intent();
                        data.putExtra("jaw_bone_api", partnerApi);

                        if (!partnerApi.hasError(url)) {
                            // These are plain result codes, not RESULT_OK, so the caller compares
                            // against 200 and 500. For example, a redirect URL containing
                            // "?error=denied" gives 500.
                            setResult(200, data);
                        } else {
                            setResult(500, data);
                        }
                        finish();
                    }

                } else {
                    exit = true;
                }

                return exit;
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);

                // For example, progress 40 shows the view and progress 100 hides it.
                if (newProgress == 100) {
                    setProgressVisible(false);
                } else {
                    setProgressVisible(true);
                }
            }
        });
        // Loaded last, so both clients are installed before the first navigation.
        webView.loadUrl(connectUri.toString());
    }
}
