/*
 * Contract for a deep-link receiver: report readiness and pending links, test, open or handle a
 * Uri, and navigate.
 */
package app.core;

import android.net.Uri;

public interface DeepLinkCallback {
    boolean isOpen();

    void openUri(Uri uri, DeepLinkContext deepLinkContext, boolean myself);

    void handleUri(Uri uri);

    boolean hasPendingUri();

    boolean canHandleUri(Uri deepLinkUri, DeepLinkContext deepLinkContext);

    void navigateTo(String session_detail);
}
