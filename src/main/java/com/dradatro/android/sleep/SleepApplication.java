/*
 * Application class that plugs the app into several app.core provider interfaces by returning the
 * concrete object each interface asks for, while createDelegate supplies a SleepBetterApplication
 * delegate. getConfiguration, getProjectConfiguration and getComponent build a new object on every
 * call. The start, login, preference and source getters instead hand back shared getInstance()
 * results.
 */
package com.dradatro.android.sleep;

import android.content.Context;

import com.dradatro.android.common.ProjectConfiguration;
import com.dradatro.android.common.util.DradatroBaseApplication;
import com.dradatro.android.sleep.config.SleepConfiguration;

import app.core.AnalyticsConfig;
import app.core.AppStartConfig;
import app.core.AppStartConfigProvider;
import app.core.ApplicationConfig;
import app.core.AnalyticsTracker3;
import app.core.BaseApplicationDelegate;
import app.core.ConfigurationHolder;
import app.core.ConfigurationProvider;
import app.core.AppComponentProvider;
import app.core.EmptyCallback;
import app.core.LoginConfigProvider;
import app.core.NetworkConfiguration;
import app.core.PreferenceStore;
import app.core.SessionListener;
import app.core.SleepBetterApplication;
import app.core.SleepBetterLoginConfig;
import app.core.StartupNavigator;

public class SleepApplication extends DradatroBaseApplication implements ConfigurationProvider, AppComponentProvider, AppStartConfigProvider, SessionListener, ConfigurationHolder, LoginConfigProvider {

    @Override
    public BaseApplicationDelegate createDelegate(Context base) {
        return new SleepBetterApplication();
    }

    /**
     * Adds nothing to the base class startup.
     */
    @Override
    public void onCreate() {
        super.onCreate();
    }



    @Override
    public NetworkConfiguration getConfiguration() {
        return new ApplicationConfig(this);
    }

    @Override
    public AnalyticsTracker3 getSource() {
        return StartupNavigator.getInstance();
    }

    /**
     * getAppStartConfig and getLoginConfig return the same SleepBetterLoginConfig instance, so
     * both roles share one object.
     */
    @Override
    public AppStartConfig getAppStartConfig() {
        return SleepBetterLoginConfig.getInstance();
    }

    @Override
    public AppStartConfig getLoginConfig() {
        return SleepBetterLoginConfig.getInstance();
    }

    @Override
    public PreferenceStore getPreferenceStore() {
        return AnalyticsConfig.getInstance();
    }

    @Override
    public ProjectConfiguration getProjectConfiguration() {
        return new SleepConfiguration();
    }

    /**
     * An anonymous subclass with an empty body, created anew on each call.
     */
    @Override
    public EmptyCallback getComponent() {
        return new EmptyCallback() {
        };
    }
}
