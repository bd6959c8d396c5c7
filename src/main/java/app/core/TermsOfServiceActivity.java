/*
 * Shows the terms of service and privacy policy from the app's local terms page
 * (ProjectConfiguration.getLocalTermsUrl, an asset file). Opened from the settings hub to read
 * them, and by the login and registration with "extra_accept_required" set, where an accept button
 * answers RESULT_OK and leaving without it answers RESULT_CANCELED. The start flow
 * (ProfileHandler.getTermsIntent) also sets "extra_updated_terms": the screen is then the View of
 * the updated terms, its accept, continue and decline buttons calling the presenter that
 * PresenterProvider keeps (continue records the acceptance and uploads the user, decline closes
 * the app). Links to outside pages open in the browser through an intent.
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
import com.dradatro.android.login.termsofservice.updatedtermsofservice.UpdatedTermsOfServiceContract;
import com.dradatro.android.sleepbetter.lite.R;

public class TermsOfServiceActivity extends BaseActivity2 implements UpdatedTermsOfServiceContract.View, View.OnClickListener {
    public static final String EXTRA_ACCEPT_REQUIRED = "extra_accept_required";
    public static final String EXTRA_UPDATED_TERMS = "extra_updated_terms";

    private UpdatedTermsOfServicePresenter presenter;
    private View acceptButton;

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

        acceptButton = findViewById(R.id.activity_terms_of_service_accept);
        boolean acceptRequired = getIntent().getBooleanExtra(EXTRA_ACCEPT_REQUIRED, false);
        acceptButton.setVisibility(acceptRequired ? View.VISIBLE : View.GONE);
        acceptButton.setOnClickListener(this);
        if (getIntent().getBooleanExtra(EXTRA_UPDATED_TERMS, false)) {
            presenter = (UpdatedTermsOfServicePresenter) new PresenterProvider(this).invoke();
            presenter.attachView(this);
            for (int id : new int[] {R.id.activity_terms_of_service_continue, R.id.activity_terms_of_service_decline}) {
                findViewById(id).setVisibility(View.VISIBLE);
                findViewById(id).setOnClickListener(this);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (presenter == null) {
            setResult(Activity.RESULT_OK);
            finish();
        } else if (v == acceptButton) {
            presenter.onAccept();
        } else if (v.getId() == R.id.activity_terms_of_service_continue) {
            presenter.onContinue();
        } else {
            presenter.onDecline();
        }
    }

    @Override
    protected void onDestroy() {
        if (presenter != null) {
            presenter.detachView();
        }
        super.onDestroy();
    }

    // The page shows at once; the presenter asks for no loading, error, empty or retry state.
    @Override
    public void showContent() {
    }

    @Override
    public void showLoading(boolean loading) {
    }

    @Override
    public void showError(boolean showError) {
    }

    @Override
    public void showEmpty() {
    }

    @Override
    public void showRetry() {
    }

    @Override
    public void setAccepted(boolean accepted) {
        acceptButton.setSelected(accepted);
    }

    @Override
    public void setAcceptEnabled(boolean enabled) {
        acceptButton.setEnabled(enabled);
    }

    @Override
    public void close() {
        finishAffinity();
    }
}
