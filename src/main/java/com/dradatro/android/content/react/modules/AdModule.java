/*
 * Bridges native custom-template ads to React Native JavaScript. A JS call stores the ad unit ids
 * and template id in a new provider and starts loading. This module is set as the manager's
 * listener and receives callbacks by ad index. Each loaded ad is flattened into a map of asset
 * name to text or image URI, plus its ad unit id, and emitted as a device event. Each failure
 * emits an error event that carries only the ad unit id. The reported index is used as a position
 * in the id array from the latest request.
 */
package com.dradatro.android.content.react.modules;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.google.android.gms.ads.formats.NativeCustomTemplateAd;

import o.AdLoadError;
import o.DfpNativeAdProvider;
import o.NativeAdManager;

public class AdModule extends ReactContextBaseJavaModule implements NativeAdManager.AdListener {
    private static final String TAG = "AdModule";

    private static final String EVENT_NATIVE_AD_LOADED = "onNativeAdLoaded";
    private static final String EVENT_NATIVE_AD_LOADING_ERROR = "onNativeAdLoadingError";

    private String[] nativeAdUnitIds;
    private DfpNativeAdProvider dfpNativeAdProvider;

    private NativeAdManager<NativeCustomTemplateAd> adManager;

    public AdModule(ReactApplicationContext reactContext) {
        super(reactContext);

        // The anonymous manager's createProvider reads the field when it is called, not at
        // construction, so it sees the provider built by the latest request; before any request it
        // returns null.
        adManager = new NativeAdManager<NativeCustomTemplateAd>(reactContext) {
            @Override
            protected DfpNativeAdProvider createProvider() {
                return dfpNativeAdProvider;
            }
        };

        adManager.listener = this;
    }

    @Override
    public String getName() {
        return TAG;
    }

    @ReactMethod()
    public void requestNativeCustomTemplateAds(String templateId, ReadableArray adUnitIds) {
        // Copies the JS array into a Java array so callbacks can map an ad index back to its unit
        // id; e.g. ids [a, b] make index 1 report b.
        nativeAdUnitIds = new String[adUnitIds.size()];
        for (int i = 0; i < adUnitIds.size(); i++) {
            nativeAdUnitIds[i] = adUnitIds.getString(i);
        }

        Log.d(TAG, "requestNativeCustomTemplateAds: " + TextUtils.join(", ", nativeAdUnitIds));

        // Assigned before loadAds, so any createProvider call made during loading gets this
        // request's ids and template.
        dfpNativeAdProvider = new DfpNativeAdProvider(nativeAdUnitIds, templateId);

        adManager.loadAds();
    }

    @Override
    public void onAdLoaded(int index) {
        NativeCustomTemplateAd ad = adManager.getAd(index);
        // A null ad at the reported index emits nothing.
        if (ad != null) {
            notifyNativeAdLoaded(nativeAdUnitIds[index], ad);
        }
    }

    @Override
    public void onAdLoadingError(AdLoadError error, int index) {
        Log.e(TAG, "onAdLoadingError " + index);

        String adUnitId = nativeAdUnitIds[index];

        WritableMap params = Arguments.createMap();
        params.putString("adUnitId", adUnitId);

        getReactApplicationContext().getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit(EVENT_NATIVE_AD_LOADING_ERROR, params);
    }

    private void notifyNativeAdLoaded(String adUnitId, NativeCustomTemplateAd ad) {
        Log.d(TAG, "notifyNativeAdLoaded: " + adUnitId);

        Bundle params = new Bundle();
        params.putString("adUnitId", adUnitId);

        // Text wins over image when an asset has both, and assets with neither are left out of the
        // event.
        for (String availableAssetName : ad.getAvailableAssetNames()) {
            if (ad.getText(availableAssetName) != null) {
                params.putString(availableAssetName, ad.getText(availableAssetName).toString());
            } else if (ad.getImage(availableAssetName) != null) {
                params.putString(availableAssetName, ad.getImage(availableAssetName).getUri().toString());
            }
        }

        getReactApplicationContext().getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit(EVENT_NATIVE_AD_LOADED, Arguments.fromBundle(params));
    }
}
