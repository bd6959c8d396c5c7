/*
 * Stand-in for Google Mobile Ads' AdListener (com.google.android.gms.ads; the served SDK stays off
 * the build: see PublisherAdView): the callbacks the app overrides, all empty by default.
 */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdClosed() {
    }
}
