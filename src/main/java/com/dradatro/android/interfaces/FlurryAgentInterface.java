/*
 * Declares Flurry analytics calls: sessions tied to an Activity, events with or without
 * parameters, and an HTTPS switch.
 */
package com.dradatro.android.interfaces;

import android.app.Activity;

import java.util.Map;

public interface FlurryAgentInterface {

    public void setUseHttps(boolean useHttps);
    public void onStartSession(Activity activity, String key);
    public void onEndSession(Activity activity);
    public void onEvent(String key, Map<String, String> params);
    public void onEvent(String key);
}
