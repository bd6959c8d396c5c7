/*
 * Exposes native screen navigation, profile and premium screens, image-cache removal and app-ready
 * signalling to React Native JavaScript, plus constants for toolbar height and UI language. Screen
 * opening goes through the injected ActivityProvider and packs the JS navigation map into a Bundle
 * for a new ContentActivity. The other screen actions go through the BundleStore singleton and are
 * posted to its activity's UI thread. They run only when its provider has a current activity and
 * its activity is set. The language is read once at construction, so later locale changes do not
 * reach the constants.
 */
package com.dradatro.android.content.react.modules;

import android.app.Activity;
import android.content.Intent;
import android.content.res.TypedArray;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableMapKeySetIterator;
import com.facebook.react.bridge.ReadableType;
import com.facebook.react.uimanager.PixelUtil;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import o.ActivityProvider;
import o.BundleStore;
import o.ContentActivity;
import o.ContentManager;
import o.FriendManagementTask;
import o.PremiumBenefitsTask;
import o.UserAuthErrorTask;

public class ContentModule extends ReactContextBaseJavaModule {
    private static final String TAG = "ContentModule";

    private static final String CONST_TOOLBAR_HEIGHT = "TOOLBAR_HEIGHT";
    private static final String CONST_LOCALE = "LOCALE";
    private static final String CONST_INITIALLY_ONLINE = "INITIALLY_ONLINE";

    private ActivityProvider activityProvider;

    private String language;


    public ContentModule(ReactApplicationContext reactContext, ActivityProvider activityProvider) {
        super(reactContext);

        this.activityProvider = activityProvider;

        language = getLanguage(reactContext);
    }

    @Override
    public String getName() {
        return TAG;
    }

    @Override
    public Map<String, Object> getConstants() {
        final Map<String, Object> constants = new HashMap<>();
        // Toolbar height is sent in dp, so JS layout can use it directly.
        constants.put(CONST_TOOLBAR_HEIGHT, getToolbarHeightDp());
        constants.put(CONST_LOCALE, language);
        return constants;
    }

    @ReactMethod()
    public void openScreen(String screen, ReadableMap navigationArgs) {
        // Both the provider and its activity must be non-null; otherwise the call only logs an
        // error and no screen opens.
        if (activityProvider != null && activityProvider.getActivity() != null) {
            Activity activity = activityProvider.getActivity();

            Intent intent = new Intent(activity, ContentActivity.class);
            intent.putExtra("screenName", screen);
            // Navigation args travel as a nested Bundle under navigationArgs, converted by
            // readableMapToBundle.
            intent.putExtra("navigationArgs", readableMapToBundle(navigationArgs));

            activity.startActivity(intent);
        } else {
            Log.e(TAG, "openScreen: invalid ActivityProvider!");
        }
    }

    @ReactMethod
    public void onUserAuthError() {
        BundleStore bundleStore = BundleStore.getInstance();
        // All three checks must pass; if any is null the request is dropped with no log and no
        // callback to JS.
        if (bundleStore.activityProvider != null && bundleStore.activityProvider.getCurrentActivity() != null && bundleStore.activity != null) {
            bundleStore.activity.runOnUiThread(new UserAuthErrorTask(bundleStore));
        }
    }

    @ReactMethod
    public void trackScreenView(String screen) {
        BundleStore.getInstance();
    }

    @ReactMethod
    public void trackEvent(ReadableMap params) {
        params.getString("category");
        params.getString("action");
        if (params.hasKey("label")) {
            params.getString("label");
        }
        if (params.hasKey("value")) {
            params.getInt("value");
        }
        BundleStore.getInstance();
    }

    @ReactMethod
    public void trackUsageInteraction(ReadableMap params) {
        params.getString("name");
        params.getString("type");
        BundleStore.getInstance();
    }

    @ReactMethod
    public void showFriendManagement() {
        BundleStore bundleStore = BundleStore.getInstance();
        if (bundleStore.activityProvider != null && bundleStore.activityProvider.getCurrentActivity() != null && bundleStore.activity != null) {
            bundleStore.activity.runOnUiThread(new FriendManagementTask(bundleStore));
        }
    }

    @ReactMethod
    public void showNativeProfile() {
        BundleStore bundleStore = BundleStore.getInstance();
        // Passes false, where showChangeAvatar passes true; otherwise both take the same path.
        bundleStore.openProfile(false);
    }

    @ReactMethod
    public void showChangeAvatar() {
        BundleStore bundleStore = BundleStore.getInstance();
        bundleStore.openProfile(true);
    }

    @ReactMethod
    public void removeImageFromCache(String uri, Promise promise) {
        // The string is parsed to a Uri before removal, and the promise resolves with null once
        // remove returns, so JS can await the eviction.
        ContentManager.getInstance().getImageCache().remove(Uri.parse(uri));
        promise.resolve(null);
    }

    @ReactMethod
    public void onAppReady() {
        BundleStore.getInstance().setAppReady(true);
    }

    @ReactMethod
    public void showPremiumBenefits(String offerId, String source, String description) {
        BundleStore bundleStore = BundleStore.getInstance();
        // Same guard as onUserAuthError; the three strings reach the task unchanged.
        if (bundleStore.activityProvider != null && bundleStore.activityProvider.getCurrentActivity() != null && bundleStore.activity != null) {
            bundleStore.activity.runOnUiThread(new PremiumBenefitsTask(bundleStore, offerId, source, description));
        }
    }

    /**
     * Walks every key and converts it by bridge type. Strings and booleans are kept as they are,
     * all numbers become doubles, nested maps recurse into child Bundles and arrays go to
     * putArrayIntoBundle. Null-typed keys match no case and are left out. E.g. {id: 3, tags:
     * ['a']} becomes id=3.0 and tags=String[]{a}.
     */
    private Bundle readableMapToBundle(ReadableMap readableMap) {
        Bundle bundle = new Bundle();
        ReadableMapKeySetIterator iterator = readableMap.keySetIterator();

        while (iterator.hasNextKey()) {
            String key = iterator.nextKey();

            Log.d(TAG, "readableMapToBundle key: " + key);

            ReadableType type = readableMap.getType(key);

            switch (type) {
                case String:
                    bundle.putString(key, readableMap.getString(key));
                    break;
                case Boolean:
                    bundle.putBoolean(key, readableMap.getBoolean(key));
                    break;
                case Number:
                    bundle.putDouble(key, readableMap.getDouble(key));
                    break;
                case Map:
                    bundle.putBundle(key, readableMapToBundle(readableMap.getMap(key)));
                    break;
                case Array:
                    putArrayIntoBundle(bundle, key, readableMap.getArray(key));
                    break;
            }
        }
        return bundle;
    }

    private void putArrayIntoBundle(Bundle bundle, String key, ReadableArray array) {
        // An empty array is stored as an empty int array, since there is no element to pick a type
        // from.
        if (array.size() == 0) {
            bundle.putIntArray(key, new int[]{});
            return;
        }
        // Only the first element picks the array type, so a JS array must hold one type
        // throughout; a first element that is null or an array stores nothing under the key.
        ReadableType type = array.getType(0);
        if (type == ReadableType.Boolean) {
            boolean[] javaArray = new boolean[array.size()];
            for (int i = 0; i < array.size(); i++) {
                javaArray[i] = array.getBoolean(i);
            }
            bundle.putBooleanArray(key, javaArray);
        } else if (type == ReadableType.Number) {
            long[] javaArray = new long[array.size()];
            for (int i = 0; i < array.size(); i++) {
                // Numbers are read with getInt, so each value is limited to an int before widening
                // to long and any fraction is lost.
                javaArray[i] = array.getInt(i);
            }
            bundle.putLongArray(key, javaArray);
        } else if (type == ReadableType.String) {
            String[] javaArray = new String[array.size()];
            for (int i = 0; i < array.size(); i++) {
                javaArray[i] = array.getString(i);
            }
            bundle.putStringArray(key, javaArray);
        } else if (type == ReadableType.Map) {
            Object[] bundles = new Object[array.size()];
            for (int i = 0; i < array.size(); i++) {
                bundles[i] = readableMapToBundle(array.getMap(i));
            }
            // Arrays of maps are stored as a Serializable Object[] of Bundles rather than a
            // Parcelable array.
            bundle.putSerializable(key, bundles);
        }
    }

    private int getToolbarHeightDp() {
        // Resolves the theme's actionBarSize in pixels, 0 if unset, recycles the TypedArray and
        // converts to dp; e.g. 168 px at density 3.0 gives 56.
        final TypedArray styledAttributes = getReactApplicationContext().getTheme().obtainStyledAttributes(
                new int[]{android.R.attr.actionBarSize});
        int toolbarHeight = (int) styledAttributes.getDimension(0, 0);
        styledAttributes.recycle();
        return (int) PixelUtil.toDIPFromPixel(toolbarHeight);
    }

    private String getLanguage(ReactContext reactContext) {
        Locale defaultLocale = reactContext.getResources().getConfiguration().locale;
        String language = defaultLocale.getLanguage().toLowerCase();
        // Only an exact match with Locale.TRADITIONAL_CHINESE (zh_TW) gets the suffix, giving
        // zh-Hant; other Chinese locales such as zh_HK stay plain zh.
        if (defaultLocale.equals(Locale.TRADITIONAL_CHINESE)) {
            language += "-Hant";
        }
        return language;
    }
}
