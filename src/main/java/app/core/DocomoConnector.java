/*
 * The docomo ID sign-in screen (started by DocomoLoginViewModel for request code 101): a WebView
 * on docomo's OAuth page. On the callback (DocomoWebViewClient) it exchanges the code for tokens, fetches
 * the docomo profile and finishes with result 1 and the extras "docomoProfile", "accessToken",
 * "refreshToken"; a failed exchange finishes with result 2 and "errorCode" (the failing HTTP
 * status, or -1); access denied or back finishes with result 3 (what LoginActivity reads).
 */
package app.core;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import java.io.Serializable;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Builds its view in code: a full-screen WebView with a touch-blocking progress overlay on top,
 * and holds the result that the WebView client sets and finish turns into the activity result.
 */
public class DocomoConnector extends Activity {
    /** Results as DocomoWebViewClient sets them. */
    private static final int CONNECT_FAILED = 1;
    private static final int CONNECT_SUCCESS = 2;
    private static final int CONNECT_CANCELLED = 3;

    /**
     * exchangeCode calls one of these once per exchange, on the UI thread.
     */
    public interface LoginCallback {
        void onSuccess();

        void onFailure();
    }

    /** The connected docomo account: the docomo user id and the account's mail address. */
    public static class ConnectListener implements Serializable {
        private final String userId;
        private final String accountId;

        public ConnectListener(String userId, String accountId) {
            this.userId = userId;
            this.accountId = accountId;
        }

        public String getUserId() {
            return userId;
        }

        public String getAccountId() {
            return accountId;
        }
    }

    /**
     * Set by DocomoWebViewClient before an exchange starts and cleared in its callbacks;
     * DocomoWebChromeClient reads it so a page reaching 100 percent does not hide the progress
     * mid-exchange.
     */
    final AtomicBoolean exchangingCode = new AtomicBoolean(false);
    private View progressView;
    /**
     * Starts as cancelled, so a finish that no callback preceded, such as back, returns result 3.
     */
    private int resultCode = CONNECT_CANCELLED;
    /**
     * Stays -1 when the exchange threw or a response was null.
     */
    private int errorCode = -1;
    /**
     * profile and both tokens are written on the worker thread before the callback is posted, and
     * read in finish.
     */
    private ConnectListener profile;
    private String accessToken;
    private String refreshToken;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        WebView webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new DocomoWebViewClient(this));
        webView.setWebChromeClient(new DocomoWebChromeClient(this));
        root.addView(webView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Added after the WebView so it draws above it and, with DocomoProgressTouchBlocker, takes
        // all touches while visible.
        FrameLayout progress = new FrameLayout(this);
        progress.addView(new ProgressBar(this), new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, android.view.Gravity.CENTER));
        progress.setOnTouchListener(new DocomoProgressTouchBlocker(this));
        progressView = progress;
        root.addView(progress, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setContentView(root);
        // Opens docomo's authorization page, built by the Scribe service from DocomoApi's
        // endpoint, client id, callback and scope.
        webView.loadUrl(DocomoAuth.getService().getAuthorizationUrl(DocomoAuth.EMPTY_TOKEN));
    }

    void showProgress(boolean show) {
        if (progressView != null) {
            progressView.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    /** Exchanges the auth code for tokens and reads the docomo profile, off the main thread. */
    void exchangeCode(final String code, final LoginCallback callback) {
        // Network calls run on a new thread, one per call, since they block.
        new Thread(() -> {
            boolean success = false;
            try {
                DocomoAuth.ApiResponse tokenResponse = DocomoAuth.exchangeAuthCode(code);
                // Only HTTP 200 counts as success; for example a 401 token response skips the
                // profile request and leaves errorCode 401.
                if (tokenResponse != null && tokenResponse.getStatusCode() == 200) {
                    accessToken = DocomoAuth.getAccessToken(tokenResponse.getBody());
                    refreshToken = DocomoAuth.getRefreshToken(tokenResponse.getBody());
                    DocomoAuth.ApiResponse userResponse = DocomoAuth.requestUserInfo(accessToken);
                    if (userResponse != null && userResponse.getStatusCode() == 200) {
                        profile = new ConnectListener(DocomoAuth.getUserId(userResponse.getBody()), DocomoAuth.getUserMailAddress(userResponse.getBody()));
                        success = true;
                    } else {
                        errorCode = userResponse != null ? userResponse.getStatusCode() : -1;
                    }
                } else {
                    errorCode = tokenResponse != null ? tokenResponse.getStatusCode() : -1;
                }
            } catch (Exception e) {
                // On an exception success stays false and errorCode keeps its current value, -1
                // unless a status was already stored.
                Logger.e("DocomoConnector", "exchangeCode failed", e);
            }
            final boolean connected = success;
            // The callback is posted to the UI thread because it changes views and finishes the
            // activity.
            runOnUiThread(() -> {
                if (connected) {
                    callback.onSuccess();
                } else {
                    callback.onFailure();
                }
            });
        }).start();
    }

    @Override
    public void finish() {
        // Maps the internal code to the activity result: CONNECT_SUCCESS (2) gives result 1 with
        // profile and tokens, CONNECT_FAILED (1) gives result 2 with errorCode, anything else
        // gives 3 with no extras.
        Intent data = new Intent();
        if (resultCode == CONNECT_SUCCESS) {
            data.putExtra("docomoProfile", profile);
            data.putExtra("accessToken", accessToken);
            data.putExtra("refreshToken", refreshToken);
            setResult(1, data);
        } else if (resultCode == CONNECT_FAILED) {
            data.putExtra("errorCode", errorCode);
            setResult(2, data);
        } else {
            setResult(3, data);
        }
        super.finish();
    }
}
