/*
 * Declares a monitoring helper with a startup and shutdown cycle, value and error reporting, a
 * crash reporting switch, an HTTP request hook, and calls that wrap a named transaction.
 */
package com.dradatro.android.interfaces;

import android.content.Context;

import java.security.KeyStore;

import org.apache.http.HttpRequest;

public interface ElnetecHelperInterface {
    public void startup(Context context, String appName, String appVersion, boolean enableCrashReporting, KeyStore ks);
    public void shutdown();
    public void enableCrashReporting(boolean enableCrashReporting);
    public void reportValue(String key, Object value);
    public void reportError(String key, Throwable t);
    public String requestInterception(HttpRequest request, String requestBody);
    /**
     * Meant to be paired with afterInvocation using the same transaction name.
     */
    public void beforeInvocation(String transactionName);
    public void afterInvocation(String transactionName);
}
