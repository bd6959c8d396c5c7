/*
 * Invalidate callback that completes a pending refresh on a WebViewController by showing content,
 * hiding the loading view and stopping the refresh indicator.
 */
package app.core;

import android.view.View;

class RefreshCallback implements InvalidatingWebView.OnInvalidateCallback {
    final WebViewController outer;

    RefreshCallback(WebViewController outer) {
        this.outer = outer;
    }

    @Override
    public void onInvalidate() {
        // Acts only when a refresh is pending, nothing is loading, and isAtLeastMarshmallow is
        // false.
        if (!outer.refreshPending || VersionUtil.isAtLeastMarshmallow() || outer.loading) {
            return;
        }

        // Cleared first, so later invalidations return early.
        outer.refreshPending = false;
        outer.dataLoaded = true;
        outer.contentView.setVisibility(View.VISIBLE);
        outer.loadingView.setVisibility(View.GONE);
        outer.refreshLayout.setRefreshing(false);
        outer.updateViews();
    }
}
