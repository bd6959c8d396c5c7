/*
 * The app's own state across starts (start counts, tour, versions, pending deep link and promo
 * code, tracking switches), each value a ConfigSetting; SettingsHolder adds the sleep settings.
 */
package app.core;

/**
 * One shared holder of ConfigSetting fields; the defaults given here are what each setting reports
 * before anything is stored under its key.
 */
public class AppState {
    /**
     * Created lazily and only inside the synchronized getInstance, so every caller shares one
     * object.
     */
    private static AppState instance;

    public final ConfigSetting<Boolean> appInBackground = new ConfigSetting<>(Boolean.class, "appInBackground", false);
    public final ConfigSetting<Integer> appStartCount = new ConfigSetting<>(Integer.class, "appStartCount", 0);
    public final ConfigSetting<Integer> sessionCount = new ConfigSetting<>(Integer.class, "sessionCount", 0);
    public final ConfigSetting<Long> firstSessionAt = new ConfigSetting<>(Long.class, "firstSessionAt", 0L);
    public final ConfigSetting<Boolean> lastUserSwitchSent = new ConfigSetting<>(Boolean.class, "lastUserSwitchSent", false);
    public final ConfigSetting<Boolean> loggedOut = new ConfigSetting<>(Boolean.class, "loggedOut", false);
    public final ConfigSetting<String> pendingDeeplink = new ConfigSetting<>(String.class, "pendingDeeplink", "");
    public final ConfigSetting<String> pendingPromoCode = new ConfigSetting<>(String.class, "pendingPromoCode", "");
    public final ConfigSetting<Boolean> pendingVerification = new ConfigSetting<>(Boolean.class, "pendingVerification", false);
    public final ConfigSetting<Integer> legacyIntervalMillis = new ConfigSetting<>(Integer.class, "legacyIntervalMillis", 0);
    public final ConfigSetting<String> previousVersionName = new ConfigSetting<>(String.class, "previousVersionName", "");
    public final ConfigSetting<Boolean> startupPending = new ConfigSetting<>(Boolean.class, "startupPending", false);
    /**
     * Defaults to -1, unlike the 0 of the counters above; Android version codes are positive, so
     * -1 cannot equal a real stored code.
     */
    public final ConfigSetting<Integer> storedVersionCode = new ConfigSetting<>(Integer.class, "storedVersionCode", -1);
    public final ConfigSetting<Boolean> tourCompleted = new ConfigSetting<>(Boolean.class, "tourCompleted", false);
    /**
     * trackingDisabled defaults to false and trackingEnabled to true, so both start with tracking
     * on; they are separate stored keys, so setting one leaves the other unchanged.
     */
    public final ConfigSetting<Boolean> trackingDisabled = new ConfigSetting<>(Boolean.class, "trackingDisabled", false);
    public final ConfigSetting<Boolean> trackingEnabled = new ConfigSetting<>(Boolean.class, "trackingEnabled", true);
    public final ConfigSetting<Boolean> versionUpgraded = new ConfigSetting<>(Boolean.class, "versionUpgraded", false);
    public final ConfigSetting<Boolean> facebookReloginNeeded = new ConfigSetting<>(Boolean.class, "facebookReloginNeeded", false);
    public final ConfigSetting<Boolean> goldWelcomeNeeded = new ConfigSetting<>(Boolean.class, "goldWelcomeNeeded", false);
    public final ConfigSetting<Boolean> introducedTimePicker = new ConfigSetting<>(Boolean.class, "introducedTimePicker", false);

    /** The state that also keeps the values carried over from old app versions. */
    public static AppState getLegacySettings() {
        // There is no separate legacy object: this returns the same singleton as getInstance.
        return getInstance();
    }

    /**
     * Synchronized so that two threads making the first call at once still create only one
     * instance.
     */
    public static synchronized AppState getInstance() {
        if (instance == null) {
            // The shared instance is a SettingsHolder, so AppState's fields and the subclass's
            // sleep settings live on the same object.
            instance = new SettingsHolder();
        }
        return instance;
    }
}
