/*
 * A WebView that reports each invalidate call to one optional listener, after the normal
 * invalidation has run.
 */
package app.core;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class InvalidatingWebView extends WebView {

    private OnInvalidateCallback invalidateCallback;

    public InvalidatingWebView(Context context) {
        super(context);
    }

    public InvalidatingWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InvalidatingWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void invalidate() {
        // Super runs first so the callback sees the view already marked for redraw.
        super.invalidate();
        if (invalidateCallback != null) {
            invalidateCallback.onInvalidate();
        }
    }

    /**
     * Only one callback is held; a later call replaces it, and passing null stops notifications.
     */
    public void setOnInvalidateCallback(OnInvalidateCallback callback) {
        this.invalidateCallback = callback;
    }

    public interface OnInvalidateCallback {
        void onInvalidate();
    }

}
