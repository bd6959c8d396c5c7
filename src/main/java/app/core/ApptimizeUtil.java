/*
 * Wraps the Apptimize SDK behind one lazily created shared instance. init pushes user attributes
 * taken from UserProfile and AppState, hands the instance once to a pending ApptimizeCallback,
 * then builds options for the build type and calls Apptimize.setup. The listener added in the
 * constructor copies a summary of enrolled tests into TrackingSettings.enrolledExperiments.
 * getVariantSuffix reads the same test info to tag a name with its variant.
 */
package app.core;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.apptimize.Apptimize;
import com.apptimize.ApptimizeOptions;
import com.apptimize.ApptimizeTestInfo;
import com.dradatro.android.common.ProjectConfiguration;
import com.dradatro.android.sleepbetter.lite.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ApptimizeUtil {

    public interface ApptimizeCallback {
        void onApptimizeReady(ApptimizeUtil instance);
    }

    private static ApptimizeUtil instance;
    private boolean enabled = false;
    private ApptimizeCallback callback;
    private boolean initialized = false;
    /**
     * Runs on every experiments-processed event, so the stored summary follows the latest
     * enrollment; it stores null when no tests are known.
     */
    private Apptimize.OnExperimentsProcessedListener experimentsListener = new Apptimize.OnExperimentsProcessedListener() {
        @Override
        public void onExperimentsProcessed() {
            TrackingSettings.enrolledExperiments.set(getTestInfoSummary());
        }
    };

    /**
     * Each new instance registers its own listener; getInstance creates only one instance.
     */
    public ApptimizeUtil() {
        Apptimize.addOnExperimentsProcessedListener(this.experimentsListener);
    }

    /**
     * For a logged-in user, "M" or "m" gives "male" and "F" or "f" gives "female"; any other
     * value, or no login, gives "unknown".
     */
    private String getGender() {
        String status = "unknown";
        UserProfile profile = UserProfile.getInstance();
        if (profile.isLoggedIn()) {
            String gender = profile.gender.getValue();
            if (gender.equalsIgnoreCase("m")) {
                status = "male";
            } else if (gender.equalsIgnoreCase("f")){
                status = "female";
            }
        }

        return status;
    }

    private String getAge() {
        String status = "unknown";
        UserProfile profile = UserProfile.getInstance();
        if (profile.isLoggedIn()) {
            status = String.valueOf(profile.getAge());
        }

        return status;
    }

    public static ApptimizeUtil getInstance() {
        if (ApptimizeUtil.instance == null) {
            ApptimizeUtil.instance = new ApptimizeUtil();
        }

        return ApptimizeUtil.instance;
    }

    /**
     * Logged-out users report "logged_out"; otherwise the profile's membership status is passed
     * through unchanged.
     */
    private String getStatus() {
        String status = "logged_out";
        UserProfile profile = UserProfile.getInstance();
        if (profile.isLoggedIn()) {
            status = profile.membershipStatus.getValue();
        }

        return status;
    }

    /**
     * Builds "testName.variant" for each non-null entry and joins them with "|", so tests A on v1
     * and B on v2 give "A.v1|B.v2" in map iteration order. A null or empty map returns null.
     */
    @Nullable
    public String getTestInfoSummary() {
        Map<String, ApptimizeTestInfo> info = Apptimize.getTestInfo();
        if (info != null && !info.isEmpty()) {
            List<String> list = new ArrayList<>(info.size());
            Set<String> keys = info.keySet();
            for (String key : keys) {
                ApptimizeTestInfo testInfo = info.get(key);
                if (testInfo != null) {
                    list.add(testInfo.getTestName() + "." + testInfo.getEnrolledVariantName());
                }
            }

            return TextUtils.join("|", list);
        }

        return null;
    }

    /**
     * Matches by substring on the map key, so testName "promo" hits a key "promo_screen". The
     * first hit in iteration order returns ".name.variant"; a null name, a null map or no hit
     * returns an empty string.
     */
    public String getVariantSuffix(String testName) {
        if (testName == null) {
            return "";
        }

        Map<String, ApptimizeTestInfo> info = Apptimize.getTestInfo();
        if (info == null) {
            return "";
        }
        Set<String> keys = info.keySet();

        for (String key : keys) {
            if (key.contains(testName)) {
                ApptimizeTestInfo testInfo = info.get(key);
                return "." + testInfo.getTestName() + "." + testInfo.getEnrolledVariantName();
            }
        }

        return "";
    }

    /**
     * The flag is set before any work, so a second call returns at once even if the first call
     * threw part way through.
     */
    public void init(Context context) {
        if (this.initialized) {
            return;
        }

        this.initialized = true;

        // Attributes are sampled only here, so later profile changes are not re-sent by this
        // class.
        Apptimize.setUserAttribute("gender", this.getGender());
        Apptimize.setUserAttribute("age", this.getAge());
        Apptimize.setUserAttribute("status", this.getStatus());
        Apptimize.setUserAttribute("appsessioncount", AppState.getInstance().sessionCount.get().intValue());
        Apptimize.setUserAttribute("facebookconnected", String.valueOf(UserProfile.getInstance().isFacebookLogin()));

        // if callback was set, call it and clean it, as we no longer need it
        if (callback != null) {
            callback.onApptimizeReady(this);
            callback = null;
        }

        boolean isDebugMode = BuildFlags.isDevelopmentBuild();

        // Development builds get debug logging and developer mode; other builds turn logging off
        // and disable developer mode. Multiprocess mode, visual changes and third-party event
        // import are always off.
        ApptimizeOptions options = new ApptimizeOptions();
        options.setLogLevel(isDebugMode ? ApptimizeOptions.LogLevel.DEBUG : ApptimizeOptions.LogLevel.OFF);
        options.setDeveloperModeDisabled(!isDebugMode);
        options.setMultiprocessMode(false);
        options.disableVisualChangesAndThirdPartyEventImport();

        // Zero leaves the SDK's own metadata timeout in place.
        final int apptimizeUpdateMetadataTimeoutMs = ProjectConfiguration.getInstance().getApptimizeUpdateMetadataTimeoutMs();
        if (apptimizeUpdateMetadataTimeoutMs != 0) {
            options.setUpdateMetadataTimeout(apptimizeUpdateMetadataTimeoutMs);
        }

        // Development builds use the staging key string and other builds the regular one.
        String key;
        if (isDebugMode) {
            key = context.getString(R.string.flavor_apptimize_key_staging);
        } else {
            key = context.getString(R.string.flavor_apptimize_key);
        }

        Apptimize.setup(context, key, options);
    }

    /**
     * Serialises track calls on this instance and logs any exception instead of throwing it to the
     * caller.
     */
    public void sendEvent(String event) {
        synchronized (this) {
            try {
                Apptimize.track(event);
            } catch (Exception e) {
                Logger.error("ApptimizeUtil", "sendEvent", e);
            }
        }
    }
}
