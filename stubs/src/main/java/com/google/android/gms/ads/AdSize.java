/*
 * Stand-in for Google Mobile Ads' AdSize (com.google.android.gms.ads; the served SDK stays off the
 * build: see PublisherAdView). Only the members the app calls: a width and height in dp.
 */
package com.google.android.gms.ads;

public final class AdSize {
    public static final AdSize BANNER = new AdSize(320, 50);

    private final int width;
    private final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
