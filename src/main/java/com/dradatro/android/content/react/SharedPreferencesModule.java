/*
 * Lets JavaScript read and write string and boolean values in a private SharedPreferences file
 * named "content", answering each call through a Promise.
 */
package com.dradatro.android.content.react;

import android.content.Context;
import android.content.SharedPreferences;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

public class SharedPreferencesModule extends ReactContextBaseJavaModule
{
    private static final String SHARED_PREFS_NAME = "content";

    private SharedPreferences prefs;

    public SharedPreferencesModule(ReactApplicationContext reactContext)
    {
        super(reactContext);

        this.prefs = reactContext.getApplicationContext().getSharedPreferences(SHARED_PREFS_NAME, Context.MODE_PRIVATE);
    }

    @Override
    public String getName()
    {
        return "SharedPreferencesModule";
    }

    @ReactMethod
    public void getString(String key, String defaultValue, Promise promise)
    {
        promise.resolve(prefs.getString(key, defaultValue));
    }

    @ReactMethod
    public void putString(String key, String value, Promise promise)
    {
        SharedPreferences.Editor editor = prefs.edit();

        // A null value deletes the key instead of storing it, so a later getString returns the
        // caller's default.
        if(value == null)
        {
            editor.remove(key);
        }
        else
        {
            editor.putString(key, value);
        }

        // apply updates the in-memory values at once and writes to disk in the background, so a
        // following get already sees the change.
        editor.apply();

        // Resolves with the value as given, which is null when the key was removed.
        promise.resolve(value);
    }

    @ReactMethod
    public void getBoolean(String key, boolean defaultValue, Promise promise)
    {
        promise.resolve(prefs.getBoolean(key, defaultValue));
    }

    @ReactMethod
    public void putBoolean(String key, Boolean value, Promise promise)
    {
        SharedPreferences.Editor editor = prefs.edit();

        // The Boolean is boxed so that a JavaScript null can reach this branch and remove the key.
        if(value == null)
        {
            editor.remove(key);
        }
        else
        {
            editor.putBoolean(key, value);
        }

        editor.apply();

        promise.resolve(value);
    }
}
