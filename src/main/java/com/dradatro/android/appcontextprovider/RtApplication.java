package com.dradatro.android.appcontextprovider;

import android.support.multidex.MultiDexApplication;

/**
 * Android `Application` that keeps a reference to its running [instance].
 */
public class RtApplication extends MultiDexApplication {

    /**
     * The running application, or null before [onCreate] has run.
     */
    private static volatile RtApplication instance;

    public static RtApplication getInstance() {
        return instance;
    }

    /**
     * Stores this as the running [instance].
     */
    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
