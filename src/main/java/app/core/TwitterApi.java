package app.core;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public class TwitterApi extends Dialog {

    // Dialog sizes in dp, scaled by the display density in onCreate.
    static final float[] LANDSCAPE_SIZE = new float[]{460, 260};
    static final float[] PORTRAIT_SIZE = new float[]{280, 420};
    private final String url;
    private final TwitterCallback listener;

    static final FrameLayout.LayoutParams MATCH_PARENT_PARAMS = new FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    private LinearLayout container;
    private WebView webView;
    private ProgressDialog progressDialog;
    private TextView titleView;
    /**
     * Kept to resolve the loading message string in onCreate.
     */
    private Context context;
    /**
     * String resource id shown as the progress dialog's message.
     */
    private int loadingMessageId;
    /**
     * Drawable resource id drawn to the left of the title text.
     */
    private int iconResId;


    public TwitterApi(Context context, String url, TwitterCallback listener, int loadingMessageId, int iconResId) {
        super(context);
        this.url = url;
        this.listener = listener;
        this.context = context;
        this.loadingMessageId = loadingMessageId;
        this.iconResId = iconResId;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Created before setupWebView starts the page load, because onPageStarted and
        // onPageFinished use this dialog.
        progressDialog = new ProgressDialog(getContext());
        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressDialog.setMessage(context.getString(loadingMessageId));

        // Must exist before setupTitle and setupWebView, which both add their views to it.
        container = new LinearLayout(getContext());
        container.setOrientation(LinearLayout.VERTICAL);

        // Order matters: the title must be added first so it sits above the WebView in the
        // vertical layout, and setupTitle's requestWindowFeature must run before addContentView.
        setupTitle();
        setupWebView();

        Display display = getWindow().getWindowManager().getDefaultDisplay();
        final float scale = getContext().getResources().getDisplayMetrics().density;
        // A square display counts as landscape. For example, portrait at density 2.0 gives
        // 280*2+0.5 = 560.5, so 560 px wide, and 420*2+0.5 = 840.5, so 840 px high; the 0.5 rounds
        // to the nearest pixel.
        float[] sizes = display.getWidth() < display.getHeight() ? PORTRAIT_SIZE
                : LANDSCAPE_SIZE;
        addContentView(container, new FrameLayout.LayoutParams(
                (int) (sizes[0] * scale + 0.5f), (int) (sizes[1] * scale + 0.5f)));
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Closes the progress dialog along with this one so it is not left on screen after the
        // dialog stops.
        progressDialog.dismiss();
        dismiss();
    }

    private void setupTitle() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Drawable icon = getContext().getResources().getDrawable(iconResId);
        titleView = new TextView(getContext());
        titleView.setText("Twitter");
        titleView.setTextColor(0xFFFFFFFF);
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        titleView.setBackgroundColor(0xFFBBD7E9);
        titleView.setPadding(6, 4, 4, 4);
        titleView.setCompoundDrawablePadding(6);
        titleView.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
        titleView.setGravity(Gravity.CENTER_VERTICAL);
        container.addView(titleView);
    }


    @SuppressLint("SetJavaScriptEnabled")
    private void setupWebView() {
        webView = new WebView(getContext());
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        // Routes redirects, errors and page start and finish events to the inner client below.
        webView.setWebViewClient(new TwitterWebViewClient());

        WebSettings webSettings = webView.getSettings();

        webSettings.setJavaScriptEnabled(true);

        // Loading starts here, before the WebView is attached to the container.
        webView.loadUrl(url);
        webView.setLayoutParams(MATCH_PARENT_PARAMS);
        container.addView(webView);
    }

    class TwitterWebViewClient extends WebViewClient {
        private TwitterWebViewClient() {
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true keeps the WebView from loading the callback URL itself; returning
            // false lets it load every other URL normally.
            Logger.log("Twitter-WebView", "Redirecting URL " + url);
            // The app callback scheme ends the web flow and hands the URL to the listener.
            if (url.startsWith("twitterapp://")) {
                listener.onRedirectUrl(url);
                // Dismisses only while showing, since the redirect can arrive after the dialog is
                // already gone.
                if (TwitterApi.this.isShowing())
                    dismiss();
                return true;
            }
            return false;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            Logger.log("Twitter-WebView", "Page error: " + description);
            super.onReceivedError(view, errorCode, description, failingUrl);
            // Always reports false with the WebView's error description, then closes the dialog if
            // it is still visible.
            listener.onError(false, description);
            if (TwitterApi.this.isShowing())
                dismiss();
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            Logger.log("Twitter-WebView", "Loading URL: " + url);
            super.onPageStarted(view, url, favicon);
            // The spinner appears only while this dialog is visible, so loads after it closes show
            // nothing.
            if (TwitterApi.this.isShowing())
                progressDialog.show();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            String title = webView.getTitle();
            // The default title stays in place when the page has no title or an empty one.
            if (title != null && title.length() > 0)
                titleView.setText(title);
            if(progressDialog == null) return;
            if (progressDialog.isShowing()) {
                // dismiss can throw IllegalArgumentException when its window is no longer
                // attached; the exception is ignored so the finish callback does not crash.
                try {
                    progressDialog.dismiss();
                } catch (IllegalArgumentException ignored) {
                }
            }
        }
    }

    public interface TwitterCallback {
        void onRedirectUrl(String url);

        void onError(boolean success, String description);
    }


}
