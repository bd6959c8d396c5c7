/*
 * Serves a fixed list of three sample ads to the JavaScript side of a React Native app instead of
 * loading real ones. The static initializer fills the shared list once, when the class loads.
 * requestNativeAds turns the JS array into a Java list and starts a chain of background tasks
 * through requestAd. Each task waits two seconds, emits the ad at its index as an
 * "onNativeAdLoaded" device event through notifyNativeAdLoaded, then schedules the next index, so
 * ads arrive one at a time until the list runs out. The ad unit ids are passed along the chain and
 * logged, but they never decide which ad is sent.
 */
package com.dradatro.android.content.react.modules;

import android.os.AsyncTask;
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

import java.util.ArrayList;
import java.util.List;

public class MockedAdModule extends ReactContextBaseJavaModule {

    /**
     * Also returned by getName, so the JS side looks the module up under "AdModule" and the log
     * lines share the same tag.
     */
    private final static String TAG = "AdModule";
    /**
     * Shared by every instance and filled only by the static block; an ad's position in the list
     * is its emission order in each request chain.
     */
    static List<Ad> ads = new ArrayList<>();


    @Override
    public String getName() {
        return TAG;
    }

    static {
        // Each ad carries its own extras Bundle with a "showCta" flag, which reaches JS as a
        // nested map.
        Ad adOne = new Ad("123");
        adOne.imageUrl = "https://cdn.example/blog/vcdn133/wp-content/uploads/2016/07/12.07._How-Often-Should-You-Work-Out2.jpg";
        adOne.headline = "Du willst abnehmen? So oft solltest du trainieren!";
        adOne.bodyText = "Wie viele Trainingseinheiten sind optimal, um abzunehmen? Personaltrainer Jonas Berger gibt dir die richtigen Tipps für deinen Abnehmerfolg.";
        adOne.ctaText = "Read more";
        Bundle extras = new Bundle();
        extras.putBoolean("showCta", true);
        adOne.extras = extras;
        ads.add(adOne);

        Ad adTwo = new Ad("456");
        adTwo.imageUrl = "https://cdn.example/blog/vcdn133/wp-content/uploads/2016/09/18.09._Running-1.jpg";
        adTwo.headline = "Intervalltraining oder Dauerlauf - was bringt mehr?";
        adTwo.bodyText = "Intervalltraining oder Dauerlauf – was bringt mehr? So profitierst du von den unterschiedlichen Trainingsmethoden und integrierst sie sinnvoll in dein Training.";
        adTwo.ctaText = "Read more";
        // A fresh Bundle is needed for each ad because the Ad keeps the reference; reusing one
        // instance would give all ads the last flag written.
        extras = new Bundle();
        extras.putBoolean("showCta", false);
        adTwo.extras = extras;
        ads.add(adTwo);

        Ad adThree = new Ad("789");
        adThree.imageUrl = "https://cdn.example/blog/vcdn133/wp-content/uploads/2015/02/rsz_istock_000041676086_xxxlarge2.jpg";
        adThree.headline = "Die 7 Phasen des Marathons - bist du bereit?";
        adThree.bodyText = "Du möchtest eine lange Strecke laufen, aber bist skeptisch, ob du das Zeug dazu hast? Bereite dich nicht nur körperlich, sondern auch mental auf diese 7 Phasen des Marathons vor.";
        adThree.ctaText = "Weiterlesen";
        extras = new Bundle();
        extras.putBoolean("showCta", true);
        adThree.extras = extras;
        ads.add(adThree);
    }

    public MockedAdModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    /**
     * Returns at once because the loading runs on background threads, so the log line below is
     * written before any ad event fires. An empty array still starts the chain and all three ads
     * are emitted.
     */
    @ReactMethod
    public void requestNativeAds(ReadableArray adUnitIds) {
        List<String> adUnitIdList = new ArrayList<>(adUnitIds.size());
        for (int i = 0; i < adUnitIds.size(); i++) {
            adUnitIdList.add(adUnitIds.getString(i));
        }
        requestAd(adUnitIdList, 0);

        Log.d(TAG, "requestNativeAds: " + TextUtils.join(", ", adUnitIdList));
    }

    /**
     * Mock function for requesting an Ad, asynchronously.
     * When the ad is loaded, notifyNativeAdLoaded(Ad ad) gets called and the next one is requested
     * @param adUnitIdList List of ad unit ids to load ads from
     * @param currentIndex Index of the element to load next
     */
    final void requestAd(final List<String> adUnitIdList, final int currentIndex) {
        AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                try {
                    // Simulates network latency; with three ads the events arrive about 2, 4 and 6
                    // seconds after the request.
                    Thread.sleep(2000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // Ends the chain: at currentIndex 3 the size check fails, so no event is sent and
                // no further task is started.
                if (ads.size() > currentIndex){
                    notifyNativeAdLoaded(ads.get(currentIndex));
                    // The next task is started from this task's background thread, after the
                    // current ad has been emitted, which keeps the events of one chain in list
                    // order.
                    requestAd(adUnitIdList, currentIndex + 1);
                }

                return null;
            }
        };
        // The thread pool lets chains from separate requestNativeAds calls run side by side
        // instead of waiting on the serial default executor.
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Called whenever an ad is loaded.
     * Emits the ad as an "onNativeAdLoaded" event to the JavaScript side of the React application
     */
    final void notifyNativeAdLoaded(Ad ad){
        Log.d(TAG, "notifyNativeAdLoaded: " + ad.toString());
        // These keys are the fields the JS listener receives; the ad's adId is sent under "id".
        WritableMap params = Arguments.createMap();
        params.putString("id", ad.adId);
        params.putString("imageUrl", ad.imageUrl);
        params.putString("headline", ad.headline);
        params.putString("bodyText", ad.bodyText);
        params.putString("ctaText", ad.ctaText);
        // Arguments.fromBundle converts the extras Bundle into a map, so "showCta" arrives as a
        // boolean.
        params.putMap("extras", Arguments.fromBundle(ad.extras));
        getReactApplicationContext()
                .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                .emit("onNativeAdLoaded", params);
    }

    //Sample ad object to be rendered in the React-side
    static final class Ad {
        /**
         * Only the id is set here; the other fields stay null until the static block assigns them.
         */
        Ad(String id) {
            adId = id;
        }

        String adId;
        String imageUrl;
        String headline;
        String bodyText;
        String ctaText;
        Bundle extras;

        /**
         * Logging only; ctaText and extras are left out of the text.
         */
        @Override public final String toString() {
            return "Ad{" +
                    "id='" + adId + '\'' +
                    ", imageUrl='" + imageUrl + '\'' +
                    ", headline='" + headline + '\'' +
                    ", bodyText='" + bodyText + '\'' +
                    '}';
        }
    }
}
