/*
 * Stand-in for Google Mobile Ads' PublisherAdView (com.google.android.gms.ads.doubleclick). The
 * served SDK (play-services-ads-lite 19.0.1 with play-services-ads-base) loads beside Play services
 * 16 and runs in Robolectric, but the lite SDK needs Google Play services' ads module, which the
 * host lacks: every request fails, and the SDK then pings Google's ad server from the machine,
 * while the ad service has to stay unreachable. An empty view: every request answers "no fill"
 * (AdRequest.ERROR_CODE_NO_FILL to the listener, on the main thread), so no ad is shown and nothing
 * goes over the network.
 */
package com.google.android.gms.ads.doubleclick;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;

public class PublisherAdView extends FrameLayout {
    private String adUnitId;
    private AdSize[] adSizes;
    private AdListener adListener;

    public PublisherAdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSizes(AdSize... adSizes) {
        this.adSizes = adSizes;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(PublisherAdRequest request) {
        final AdListener listener = adListener;
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    listener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
                }
            });
        }
    }

    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
        adListener = null;
    }
}
