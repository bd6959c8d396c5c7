package com.dradatro.android.interfaces;

import android.app.Activity;

import java.util.Map;

public interface FlurryAgentInterface {

    public void setUseHttps(boolean b);
    public void onStartSession(Activity _activity, String key);
    public void onEndSession(Activity _activtiy);
    public void onEvent(String key, Map<String, String> params);
    public void onEvent(String key);
}
