/*
 * Stand-in for the New Relic Android agent's entry point (com.newrelic.agent.android.NewRelic). The
 * served agent (android-agent 5.28.1) loads but can't run in Robolectric: its start does nothing in
 * a build that New Relic's Gradle plugin has not instrumented (this Maven build can't be), so its
 * CrashReporter has no handler and the app's CrashReportingHandler would throw a
 * NullPointerException on a crash. Only the members the app calls; it keeps the "started" flag and
 * nothing else: no data is recorded or sent anywhere.
 */
package com.newrelic.agent.android;

import android.content.Context;

import java.util.Map;

public final class NewRelic {
    private static volatile boolean started;

    private NewRelic() {
    }

    public static NewRelic withApplicationToken(String token) {
        return new NewRelic();
    }

    public NewRelic withLoggingEnabled(boolean enabled) {
        return this;
    }

    public NewRelic withCrashReportingEnabled(boolean enabled) {
        return this;
    }

    public void start(Context context) {
        started = true;
    }

    public static boolean isStarted() {
        return started;
    }

    public static boolean setAttribute(String name, String value) {
        return started;
    }

    public static boolean recordHandledException(Exception exception, Map<String, Object> attributes) {
        return false;
    }

    public static void setMaxEventBufferTime(int seconds) {
    }

    public static void disableFeature(FeatureFlag flag) {
    }

    public static void recordMetric(String name, String category, double value) {
    }

    public static boolean recordCustomEvent(String eventType, String eventName, Map<String, Object> attributes) {
        return false;
    }
}
