/*
 * Exposes native helpers to React Native JavaScript: constants for toolbar height, locale and
 * initial connectivity, a call that opens a new ReactActivity with converted navigation arguments,
 * an auth-error hook, and screen and event tracking passed on to the Tracker. Locale and online
 * state are captured once in the constructor, while the toolbar height is resolved from the theme
 * each time getConstants runs. Navigation arguments travel to the new activity as a Bundle built
 * by recursively converting the JavaScript map.
 */
package com.dradatro.android.content.react;

import android.app.Activity;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.util.Log;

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

public class ContentModule extends ReactContextBaseJavaModule
{
    private static final String TAG = "ContentModule";

    private static final String CONST_TOOLBAR_HEIGHT = "TOOLBAR_HEIGHT";
    private static final String CONST_LOCALE = "LOCALE";
    private static final String CONST_INITIALLY_ONLINE = "INITIALLY_ONLINE";

    /**
     * Taken once in the constructor, so later locale changes do not reach the LOCALE constant.
     */
    private String language;
    private boolean initiallyOnline;

    private ActivityProvider activityProvider;
    private Tracker tracker;

    public ContentModule(ReactApplicationContext reactContext, ActivityProvider activityProvider, Tracker tracker)
    {
        super(reactContext);

        this.activityProvider = activityProvider;
        this.tracker = tracker;

        // Gives the tracker the same activity provider that this module uses to start screens.
        this.tracker.setActivityProvider(this.activityProvider);

        this.language = getLanguage(reactContext);
        this.initiallyOnline = com.dradatro.android.content.util.DeviceUtils.isOnline(reactContext);
    }

    @Override
    public String getName()
    {
        return "ContentModule";
    }

    @Override
    public Map<String, Object> getConstants()
    {
        Map<String, Object> constants = new HashMap<>();
        constants.put(CONST_TOOLBAR_HEIGHT, getToolbarHeightDp());
        constants.put(CONST_LOCALE, language);
        constants.put(CONST_INITIALLY_ONLINE, initiallyOnline);
        return constants;
    }

    @ReactMethod
    public void openScreen(String screenName, ReadableMap args)
    {
        // Both the provider and its current activity must be non-null; otherwise nothing opens and
        // only an error is logged, so the JavaScript caller gets no signal.
        if(activityProvider != null && activityProvider.getActivity() != null)
        {
            Activity activity = activityProvider.getActivity();

            Intent intent = new Intent(activity, ReactActivity.class);
            intent.putExtra("screenName", screenName);
            // ReactActivity copies every intent extra into its fragment's arguments, so both
            // values reach the fragment under these keys.
            intent.putExtra("navigationArgs", readableMapToBundle(args));

            activity.startActivity(intent);
        }
        else
        {
            Log.e(TAG, "openScreen: invalid ActivityProvider!");
        }
    }

    @ReactMethod
    public void onUserAuthError()
    {
        AuthManager.getInstance().handleUserAuthError();
    }

    @ReactMethod
    public void trackScreenView(String screenName)
    {
        // Tracking calls are dropped silently when no tracker is set.
        if(tracker != null)
        {
            tracker.trackScreenView(screenName);
        }
    }

    @ReactMethod
    public void trackEvent(ReadableMap params)
    {
        if(tracker != null)
        {
            String category = params.getString("category");
            String action = params.getString("action");
            String label = params.getString("label");
            // value is optional: when present it is read as an int and widened, so 42 becomes Long
            // 42; otherwise null goes to the tracker.
            Long value = params.hasKey("value") ? Long.valueOf(params.getInt("value")) : null;
            tracker.trackEvent(category, action, label, value);
        }
    }

    /**
     * Converts recursively: nested maps become nested Bundles and arrays go through
     * putArrayIntoBundle, while keys of type Null or any unlisted type are left out of the result.
     */
    private Bundle readableMapToBundle(ReadableMap readableMap)
    {
        Bundle bundle = new Bundle();
        ReadableMapKeySetIterator keySetIterator = readableMap.keySetIterator();
        while (keySetIterator.hasNextKey())
        {
            String key = keySetIterator.nextKey();
            Log.d(TAG, "readableMapToBundle key: " + key);

            ReadableType readableType = readableMap.getType(key);
            switch (readableType)
            {
                case Boolean:
                    bundle.putBoolean(key, readableMap.getBoolean(key));
                    break;
                case Number:
                    // Can be int or double.
                    bundle.putDouble(key, readableMap.getDouble(key));
                    break;
                case String:
                    bundle.putString(key, readableMap.getString(key));
                    break;
                case Map:
                    bundle.putBundle(key, readableMapToBundle(readableMap.getMap(key)));
                    break;
                case Array:
                    putArrayIntoBundle(bundle, key, readableMap.getArray(key));
                    break;
                default:
                    break;
            }
        }
        return bundle;
    }

    private void putArrayIntoBundle(Bundle bundle, String key, ReadableArray value)
    {
        // An empty array has no element type to inspect, so it is stored as an empty int array
        // whatever the JavaScript side held.
        if(value.size() == 0)
        {
            bundle.putIntArray(key, new int[]{});
        }
        else
        {
            // The first element decides the type used for all elements; when the first element is
            // Null or another Array, nothing is stored under the key.
            ReadableType arrayType = value.getType(0);
            if(arrayType == ReadableType.Boolean)
            {
                boolean[] x = new boolean[value.size()];
                for(int i=0;i<value.size();i++)
                {
                    x[i] = value.getBoolean(i);
                }
                bundle.putBooleanArray(key, x);
            }
            else if(arrayType == ReadableType.Number)
            {
                long[] x = new long[value.size()];
                for(int i=0;i<value.size();i++)
                {
                    // Array numbers are read with getInt and kept as long, unlike single numbers,
                    // which are stored as double.
                    x[i] = value.getInt(i);
                }
                bundle.putLongArray(key, x);
            }
            else if(arrayType == ReadableType.String)
            {
                String[] x = new String[value.size()];
                for(int i=0;i<value.size();i++)
                {
                    x[i] = value.getString(i);
                }
                bundle.putStringArray(key, x);
            }
            else if(arrayType == ReadableType.Map)
            {
                Object[] x = new Object[value.size()];
                for(int i=0;i<value.size();i++)
                {
                    x[i] = readableMapToBundle(value.getMap(i));
                }
                // Nested maps become an Object array of Bundles stored as a Serializable.
                bundle.putSerializable(key, x);
            }
        }
    }

    /**
     * Resolves the theme's actionBarSize in pixels, 0 if the attribute is absent, then converts it
     * to dp; for example, 168 px at density 3.0 gives 56.
     */
    private int getToolbarHeightDp()
    {
        // noinspection ResourceType
        TypedArray styledAttributes = this.getReactApplicationContext().getTheme().obtainStyledAttributes(new int[]{ android.R.attr.actionBarSize });
        int toolbarHeight = (int) styledAttributes.getDimension(0, 0);
        // The TypedArray must be recycled once the value has been read.
        styledAttributes.recycle();

        return (int) PixelUtil.toDIPFromPixel(toolbarHeight);
    }

    /**
     * Returns the lowercase language code and adds "-Hant" only for an exact match with
     * Locale.TRADITIONAL_CHINESE (zh_TW), so zh_TW gives "zh-Hant" while zh_CN or zh_HK give plain
     * "zh".
     */
    private String getLanguage(ReactContext reactContext)
    {
        Locale locale = reactContext.getResources().getConfiguration().locale;

        String language = locale.getLanguage().toLowerCase();
        if(locale.equals(Locale.TRADITIONAL_CHINESE))
        {
            language += "-Hant";
        }

        return language;
    }
}
