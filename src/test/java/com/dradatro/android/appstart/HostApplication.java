package com.dradatro.android.appstart;

import org.robolectric.Robolectric;

import com.dradatro.android.sleep.SleepApplication;
import com.dradatro.android.sleep.contentProvider.SleepContentProvider;
import com.dradatro.android.sleepbetter.lite.R;

/**
 * The app's own Application, started the way a phone's runtime starts it and Robolectric does not:
 * with a default uncaught-exception handler installed (the app's crash reporter wraps it) and the
 * manifest's content provider created before Application.onCreate.
 */
public class HostApplication extends SleepApplication {

    @Override
    public void onCreate() {
        if (Thread.getDefaultUncaughtExceptionHandler() == null) {
            Thread.setDefaultUncaughtExceptionHandler((thread, e) -> { });
        }
        Robolectric.setupContentProvider(SleepContentProvider.class, getString(R.string.flavor_contentprovider_sqlite));
        super.onCreate();
    }
}
