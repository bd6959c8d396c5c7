/*
 * Forwards a WebView's page-finished event to a CompletionListener. The callback is posted to a
 * Handler on the main Looper, so onComplete runs on the main thread as a later queued message,
 * even when onPageFinished itself is already running there.
 */
package app.core;

import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class MainThreadPageListener extends WebViewClient {

    private CompletionListener listener;

    private Handler mainHandler;

    public MainThreadPageListener(CompletionListener listener) {
        // The listener is checked at construction time, so the posted Runnable can call it later
        // without a null check.
        Preconditions3.checkNotNull(listener, "Listener must not be null!");
        this.listener = listener;
        this.mainHandler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // Post queues the call instead of running it inline, so onComplete runs after
        // onPageFinished has returned.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete();
            }
        });
    }
}
