/*
 * Declares checks for the ANT+ packages and their minimum version, and a connect and disconnect
 * cycle that delivers heart rate readings to one registered listener.
 */
package com.dradatro.android.interfaces;

import android.app.Activity;
import android.content.Context;

public interface AntHelperInterface {

    public static final String PACKAGE_NAME_ANT_PLUGIN_MANAGER = "com.dsi.ant.plugins.antplus";
    public static final String APP_NAME_ANT_PLUGIN_MANAGER = "ANT+ Plugins";

    public static final String PACKAGE_NAME_ANT_RADIO_SERVICE = "com.dsi.ant.service.socket";
    public static final String APP_NAME_ANT_RADIO_SERVICE = "ANT Radio Service (04.00.00+)";

    // minimum version of ANT Radio Service is 4.0.0
    public static final int MIN_VERSION_CODE_ANT_RADIO_SERVICE = 40000;

    public interface HeartRateReceivedListener {
        /**
         * Carries two separate heart rate values together with a counter passed as a long.
         */
        void onNewHeartRateData(int heartRate, int computedHeartRate, long hrCounter);
    }

    public boolean hasAntSupport(Activity activity);
    public void setHeartRateReceivedListener(HeartRateReceivedListener listener);
    public void connect(Context context);
    public void disconnect();
}
