/*
 * Connected action that shows a DFP interstitial for the ad unit a RuleSet rule names (its
 * pattern). A loaded ad is shown and reported through onSuccess, its closing through onComplete;
 * a failed load goes to onError with the ad network's error code, so the ProviderLoader tries the
 * next provider. Needs a network connection.
 */
package app.core;

import android.app.Activity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd;

public class PatternConnectedAction extends ConnectedAction {
    private PublisherInterstitialAd interstitialAd;

    public PatternConnectedAction(String adUnitId) {
        super(adUnitId);
    }

    @Override
    public int getMinSdkVersion() {
        // minimum API level, as for the AdSlot banner
        return 8;
    }

    @Override
    protected void doExecute(Activity context, final ProviderLoader.ProviderCallback callback) {
        interstitialAd = new PublisherInterstitialAd(context);
        interstitialAd.setAdUnitId(getName());
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                if (interstitialAd != null) {
                    interstitialAd.show();
                }
                callback.onSuccess(PatternConnectedAction.this);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                callback.onError(errorCode, "interstitial failed to load: " + errorCode, new Exception("ad error " + errorCode));
            }

            @Override
            public void onAdClosed() {
                callback.onComplete();
            }
        });
        interstitialAd.loadAd(new PublisherAdRequest.Builder().build());
    }

    @Override
    protected boolean requiresConnection() {
        return true;
    }

    @Override
    public void cancel() {
        // drops the ad; its listener still reports closing
        interstitialAd = null;
    }
}
