/*
 * Relays a native ad adapter's events to the NativeAd it was created for and, once an ad loads,
 * fetches the media that ad asked for. onAdLoaded logs the load time, then queues one download on
 * the ad's MediaDownloader for each icon, cover image, carousel image or video URL that
 * requestedAssets allows. It submits a copy of that queue to the downloader's executor with a
 * NativeAdClosure5x4 callback and clears the queue. Last, it copies the parent's ˋ onto each
 * carousel ad.
 */
package com.facebook.ads;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.Iterator;

import o.AdEventLogger;
import o.AdPerformanceEvent;
import o.AdPlacementType;
import o.AdapterError;
import o.MediaDownloader;
import o.NativeAdapter;
import o.NativeAdapterListener;
import o.U408Closure5;

public final class NativeAdClosure5 extends NativeAdapterListener
{
    final NativeAd nativeAd;
    /**
     * Only ICON, IMAGE and VIDEO are tested; an empty set skips every download but still submits
     * an empty task list.
     */
    final EnumSet requestedAssets;
    
    public NativeAdClosure5(final NativeAd nativeAd, final EnumSet requestedAssets) {
        super();
        this.nativeAd = nativeAd;
        this.requestedAssets = requestedAssets;
    }
    
    @Override
    public final void onAdClicked() {
        // Clicks and errors are forwarded only when ˋ is set; otherwise they are dropped.
        if (this.nativeAd.ˋ != null) {
            this.nativeAd.ˋ.onAdClicked(this.nativeAd);
        }
    }
    
    @Override
    public final void onAdError(final AdapterError error) {
        if (this.nativeAd.ˋ != null) {
            this.nativeAd.ˋ.onError(this.nativeAd, error.getAdError());
        }
    }
    
    @Override
    public final void onAdImpression() {
        if (this.nativeAd.ʼ != null) {
            this.nativeAd.ʼ.ˊ();
        }
    }
    
    @Override
    public final void onAdLoaded(NativeAdapter adapter) {
        // Records how long the ad took to load
        AdEventLogger.log(AdPerformanceEvent.create(AdPerformanceEvent.Type.LOADING_AD, AdPlacementType.NATIVE, System.currentTimeMillis() - this.nativeAd.ˏॱ));
        // The load time is logged before this check, so a null adapter still logs but queues
        // nothing and submits no task.
        if (adapter == null) {
            return;
        }
        if (this.requestedAssets.contains(NativeAd.MediaCacheFlag.ICON) && adapter.getAdIcon() != null) {
            final MediaDownloader downloader = this.nativeAd.ॱᐝ;
            final String url = adapter.getAdIcon().ॱ;
            downloader.pendingTasks.add(downloader.new ImageDownloadTask(url));
        }
        // IMAGE covers both the cover image and each carousel ad's ˊ() image; carousel ads whose
        // ˊ() is null are skipped.
        if (this.requestedAssets.contains(NativeAd.MediaCacheFlag.IMAGE)) {
            if (adapter.getAdCoverImage() != null) {
                final MediaDownloader downloader = this.nativeAd.ॱᐝ;
                final String url = adapter.getAdCoverImage().ॱ;
                downloader.pendingTasks.add(downloader.new ImageDownloadTask(url));
            }
            if (adapter.getCarouselAds() != null) {
                final Iterator<NativeAd> iterator = adapter.getCarouselAds().iterator();
                while (iterator.hasNext()) {
                    final NativeAd nativeAd = iterator.next();
                    if (nativeAd.ˊ() != null) {
                        final MediaDownloader downloader = this.nativeAd.ॱᐝ;
                        final String url = nativeAd.ˊ().ॱ;
                        downloader.pendingTasks.add(downloader.new ImageDownloadTask(url));
                    }
                }
            }
        }
        // TextUtils.isEmpty is true for both null and empty strings, so either one skips the
        // video.
        if (this.requestedAssets.contains(NativeAd.MediaCacheFlag.VIDEO) && !TextUtils.isEmpty(adapter.getAdVideoUrl())) {
            final MediaDownloader downloader = this.nativeAd.ॱᐝ;
            final String videoUrl = adapter.getAdVideoUrl();
            downloader.pendingTasks.add(downloader.new VideoDownloadTask(videoUrl));
        }
        // Hands the queued downloads to the executor and starts a fresh queue
        final MediaDownloader downloader = this.nativeAd.ॱᐝ;
        final NativeAdClosure5x4 callback = new NativeAdClosure5x4(this, adapter);
        // Copied before the clear below, so the submitted task keeps its own list while
        // pendingTasks is emptied for the next load.
        final ArrayList list = new ArrayList(downloader.pendingTasks);
        downloader.executor.submit(new U408Closure5(downloader, list, callback));
        downloader.pendingTasks.clear();
        // Carousel ads report to the same listener as the parent ad
        if (this.nativeAd.ˋ != null && adapter.getCarouselAds() != null) {
            final Iterator<NativeAd> iterator2 = adapter.getCarouselAds().iterator();
            while (iterator2.hasNext()) {
                iterator2.next().ˋ = this.nativeAd.ˋ;
            }
        }
    }
    
    @Override
    public final void onLoggingImpression() {
        // Always throws, so this listener must not receive onLoggingImpression calls.
        throw new IllegalStateException("Native ads manager their own impressions.");
    }
}
