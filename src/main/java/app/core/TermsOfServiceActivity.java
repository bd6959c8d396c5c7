/*
 * Shows the terms of service and privacy policy from the app's local terms page
 * (ProjectConfiguration.getLocalTermsUrl, an asset file). Opened from the settings hub to read
 * them, and by the start flow (ProfileHandler.getTermsIntent) with "extra_accept_required" set, in
 * which case an accept button answers RESULT_OK and leaving without it answers RESULT_CANCELED.
 * Links to outside pages open in the browser through an intent.
 */
package app.core;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dradatro.android.common.ProjectConfiguration;
import com.dradatro.android.sleepbetter.lite.R;

public class TermsOfServiceActivity extends BaseActivity2 {
    public static final String EXTRA_ACCEPT_REQUIRED = "extra_accept_required";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_terms_of_service);
        setTitle(R.string.settings_terms_of_service);
        setResult(Activity.RESULT_CANCELED);

        WebView webView = (WebView) findViewById(R.id.activity_terms_of_service_web_view);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.startsWith("file:")) {
                    return false;
                }
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                return true;
            }
        });
        webView.loadUrl(ProjectConfiguration.getInstance().getLocalTermsUrl());

        View acceptButton = findViewById(R.id.activity_terms_of_service_accept);
        boolean acceptRequired = getIntent().getBooleanExtra(EXTRA_ACCEPT_REQUIRED, false);
        acceptButton.setVisibility(acceptRequired ? View.VISIBLE : View.GONE);
        acceptButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(Activity.RESULT_OK);
                finish();
            }
        });
    }
}
