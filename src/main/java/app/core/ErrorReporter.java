/*
 * Forwards custom events, metrics, handled exceptions and session attributes to the New Relic
 * agent. Every recording path checks the APM config first, and events and metrics also need the
 * agent started, so calls made with APM disabled or before start-up are dropped silently. The
 * recordEvent overloads and recordCustomEvent all end in sendCustomEvent. recordException and
 * recordHandledException both end in recordHandledError, with an optional once-per-class filter
 * kept in a static set.
 */
package app.core;

import android.content.Context;
import android.content.pm.PackageManager;

import com.newrelic.agent.android.FeatureFlag;
import com.newrelic.agent.android.NewRelic;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

public abstract class ErrorReporter {
    /**
     * Exception classes already reported through recordException with the error-name flag; the set
     * only grows, so each class is sent at most once per process under that flag.
     */
    private static final HashSet<Class<? extends Throwable>> reportedErrorTypes = new HashSet<>();

    public static void recordCustomEvent(String customEvent, String eventName, Map<String, ?> reqHeaders) {
        sendCustomEvent(customEvent, eventName, reqHeaders);
    }

    public static void setUserIdAttribute() {
        ObservablePreference<String> uidtPreference = UserProfile.getInstance().uidt;
        // Sends "-" when the user profile has no uidt stored.
        String uidt = !uidtPreference.isMissing() ? uidtPreference.getValue() : "-";
        NewRelic.setAttribute("rt_uidt", uidt);
    }

    private static void recordHandledError(String customEvent, Throwable e) {
        if (!ApmConfigLoader.getApmConfig().isEnabled()) {
            return;
        }
        // The agent takes an Exception, so an Error or other Throwable is wrapped and kept as the
        // cause.
        Exception ex = e instanceof Exception ? (Exception) e : new Exception(e);
        NewRelic.recordHandledException(ex, Collections.singletonMap("ErrorName", customEvent));
    }


    public static void disableFlaggedFeatures() {
        // Nothing changes when APM is disabled; otherwise the event buffer time is set to 30 and
        // each listed feature is turned off.
        if (ApmConfigLoader.getApmConfig().isEnabled()) {
            List<FeatureFlag> flaggedReasons = NewRelicConfigurator.getDisabledFeatureFlags();
            NewRelic.setMaxEventBufferTime(30);
            for (FeatureFlag flaggedFeature : flaggedReasons) {
                NewRelic.disableFeature(flaggedFeature);
            }
        }
    }


    public static void setDeviceId(String device) {
        NewRelic.setAttribute("rt_device_id", device);
    }

    public static void recordBooleanMetric(String customEvent, String customMetricId, boolean state) {
        // true is recorded as 1.0 and false as 2.0.
        recordMetric(customEvent, customMetricId, !state ? 2.0D : 1.0D);
    }

    public static void setAppAttributes(Context context) {
        Context applicationContex = context.getApplicationContext();
        // The application context must implement SessionListener, since it supplies the app
        // branch; otherwise this throws before any attribute is set.
        if (!(applicationContex instanceof SessionListener)) {
            throw new IllegalArgumentException("Application Context must implement ApmConfigProvider");
        }
        SessionListener applicationContext = (SessionListener) applicationContex;
        String appBranch = applicationContext.getPreferenceStore().getBranch();
        String appKey = "";
        String appVersion = "";
        String appKeyVersion = "";

        try {
            if (context != null) {
                appKey = context.getPackageName();
                if (!StringUtil.isEmpty(appKey)) {
                    appVersion = context.getPackageManager().getPackageInfo(appKey, 0).versionName;
                    // Example: package a.b with version name 1.0 gives a.b-1.0. If the package
                    // lookup fails, the package name is still sent but the version and combined
                    // key stay empty.
                    appKeyVersion = appKey + "-" + appVersion;
                }
            }
        } catch (PackageManager.NameNotFoundException nameNotFoundException) {
            Logger.error("APMUtils", "setAppAttributesForReporting", nameNotFoundException);
        }

        NewRelic.setAttribute("rt_application_app_key", appKey);
        NewRelic.setAttribute("rt_application_app_version", appVersion);
        NewRelic.setAttribute("rt_application_app_platform", "android");
        NewRelic.setAttribute("rt_application_app_branch", appBranch);
        NewRelic.setAttribute("rt_application_app_key_version", appKeyVersion);
    }

    public static void recordException(String customEvent, Throwable e, boolean customEventIsErrorName) {
        if (customEventIsErrorName && e != null) {
            // The set is a plain HashSet shared by all callers, so the check and the add must
            // happen under one lock or two threads could both report the same class.
            synchronized (ErrorReporter.reportedErrorTypes) {
                Class e_class = e.getClass();
                if (ErrorReporter.reportedErrorTypes.contains(e_class)) {
                    return;
                }

                reportedErrorTypes.add(e_class);
            }
        }

        recordHandledError(customEvent, e);
    }


    public static void recordEvent(String customEvent, KeyValuePair... data) {
        recordEvent(customEvent, null, data);
    }

    private static boolean canRecord(String eventCategory, String nameOrAction) {
        // An empty or null category or name blocks recording even when APM is on.
        if (!StringUtil.isEmpty(eventCategory) && !StringUtil.isEmpty(nameOrAction)) {
            return ApmConfigLoader.getApmConfig().isEnabled() && NewRelic.isStarted();
        }
        return false;
    }


    public static void recordMetric(String eventCategory, String nameOrAction, double value) {
        if (canRecord(eventCategory, nameOrAction)) {
            NewRelic.recordMetric(eventCategory, nameOrAction, value);
        }
    }


    public static void recordEvent(String customEvent, String eventCategory, KeyValuePair... data) {
        // Pairs that are null or have a null key or value are skipped; with duplicate keys the
        // later pair wins.
        Map attributes = new HashMap();
        if (data != null) {
            for (KeyValuePair pair : data) {
                if (pair != null) {
                    String kPair = pair.getKey();
                    Object vPair = pair.getValue();
                    if (kPair != null && vPair != null) {
                        attributes.put(kPair, vPair);
                    }
                }
            }
        }
        sendCustomEvent(customEvent, eventCategory, attributes);
    }

    private static void sendCustomEvent(String eventType, String eventName, Map<String, ? extends Object> reqHeaders) {
        if (ApmConfigLoader.getApmConfig().isEnabled() && NewRelic.isStarted()) {
            if (eventType == null) {
                return;
            }
            if (reqHeaders == null) {
                reqHeaders = new HashMap();
            }
            // A null event type is dropped and null attributes become an empty map; the map is
            // copied before it is handed to the agent.
            NewRelic.recordCustomEvent(eventType, eventName, new HashMap(reqHeaders));
        }
    }
    public static void recordHandledException(String customEvent, Throwable e) {
        recordException(customEvent, e, false);
    }

    /** Short name under which the screens report a handled exception. */
    public static void report(String customEvent, Throwable e) {
        recordHandledException(customEvent, e);
    }

    public static void recordEvent(String customEvent, Map<String, ?> data) {
        sendCustomEvent(customEvent, null, data);
    }
}
