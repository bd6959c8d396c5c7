/*
 * Callbacks for an InstreamAdBase's load, error, click, render, expand and collapse events;
 * rendering also passes the container view.
 */
package app.core;

import android.view.View;

public interface AdListener2 {
    void onAdLoaded(InstreamAdBase ad);

    void onAdError(InstreamAdBase ad, com.facebook.ads.if_ error);

    void onAdClicked(InstreamAdBase ad);

    void onAdRendered( InstreamAdBase loaderBase, View adContainerView);
    void onAdExpanded(InstreamAdBase instreamAdBase);

    void onAdCollapsed(InstreamAdBase ad);
}
