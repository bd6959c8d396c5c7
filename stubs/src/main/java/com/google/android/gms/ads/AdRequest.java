/*
 * Stand-in for Google Mobile Ads' AdRequest error codes (com.google.android.gms.ads; the served SDK
 * stays off the build: see PublisherAdView). The stand-in ad network answers every request with
 * ERROR_CODE_NO_FILL.
 */
package com.google.android.gms.ads;

public final class AdRequest {
    public static final int ERROR_CODE_NO_FILL = 3;

    private AdRequest() {
    }
}
