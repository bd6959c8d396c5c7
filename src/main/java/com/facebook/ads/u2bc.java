/*
 * Listener for interstitial ads that adds dismissed and displayed callbacks to those it inherits
 * from u2ca.
 */
package com.facebook.ads;

public interface u2bc extends u2ca {
    
    /**
     * Event is triggered when the interstitial ad is dismissed.
     */
    void onInterstitialDismissed(iF interstitialAd);
 
    /**
     * Event is triggered when the interstitial ad is displayed.
     */
    void onInterstitialDisplayed(iF interstitialAd);
    
}
