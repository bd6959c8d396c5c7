/*
 * Contract for a deep-link receiver: report readiness and pending links, test, open or handle a
 * Uri, and navigate.
 */
package app.core;

import android.net.Uri;

import com.dradatro.android.deeplinking.engine.data.DeepLinkMethod;

public interface DeepLinkCallback {
    boolean isOpen();

    void openUri(Uri uri, DeepLinkMethod deepLinkContext, boolean myself);

    void handleUri(Uri uri);

    boolean hasPendingUri();

    boolean canHandleUri(Uri deepLinkUri, DeepLinkMethod deepLinkContext);

    void navigateTo(String session_detail);
}
