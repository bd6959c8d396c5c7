/*
 * Stand-in for the Apptimize A/B-testing SDK (com.apptimize, not served by Maven Central). Only the
 * members the app calls: no experiments are known (getTestInfo answers null), nothing is tracked
 * or sent, and no network is used.
 */
package com.apptimize;

import android.content.Context;

import java.util.Map;

public final class Apptimize {

    public interface OnExperimentsProcessedListener {
        void onExperimentsProcessed();
    }

    private Apptimize() {
    }

    public static void addOnExperimentsProcessedListener(OnExperimentsProcessedListener listener) {
    }

    public static Map<String, ApptimizeTestInfo> getTestInfo() {
        return null;
    }

    public static void setUserAttribute(String name, String value) {
    }

    public static void setUserAttribute(String name, int value) {
    }

    public static void setup(Context context, String appKey, ApptimizeOptions options) {
    }

    public static void track(String eventName) {
    }
}
