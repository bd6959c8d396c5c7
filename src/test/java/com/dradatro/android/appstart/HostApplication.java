package com.dradatro.android.appstart;

import android.preference.PreferenceManager;

import org.robolectric.Robolectric;

import backend.BackendStandIn;
import backend.WeatherStandIn;

import com.dradatro.android.sleep.SleepApplication;
import com.dradatro.android.sleep.contentProvider.SleepContentProvider;
import com.dradatro.android.sleepbetter.lite.R;

/**
 * The app's own Application, started the way a phone's runtime starts it and Robolectric does not:
 * with a default uncaught-exception handler installed (the app's crash reporter wraps it) and the
 * manifest's content provider created before Application.onCreate. Its server-URL setting (an expert-mode
 * override) points at the backend stand-in on this machine, its weather-URL setting at the weather stand-in.
 */
public class HostApplication extends SleepApplication {

    /** The last error that reached the default handler installed here (the one the app's crash reporter wraps). */
    public static volatile Throwable lastUncaught;

    @Override
    public void onCreate() {
        if (Thread.getDefaultUncaughtExceptionHandler() == null) {
            Thread.setDefaultUncaughtExceptionHandler((thread, e) -> lastUncaught = e);
        }
        try {
            String backend = BackendStandIn.start();
            PreferenceManager.getDefaultSharedPreferences(this).edit()
                    .putBoolean("expertModeEnabled", true)
                    .putString("webserviceUrl", backend)
                    .putString("hubsUrl", backend)
                    .putString("weatherUrl", WeatherStandIn.start())
                    .commit();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        Robolectric.setupContentProvider(SleepContentProvider.class, getString(R.string.flavor_contentprovider_sqlite));
        super.onCreate();
    }
}
