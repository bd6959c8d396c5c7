/*
 * Holds the app's persisted settings as Setting fields, each pairing a value type, a storage key
 * and a default that applies when nothing is stored. The fields fall into loose groups: rating
 * prompts, sharing, the music playlist, onboarding and start counts, server URL overrides and
 * premium offers.
 */
package app.core;

public class AppPreferences {
    private static AppPreferences instance;

    public static synchronized AppPreferences getInstance() {
        if (instance == null) {
            instance = new AppPreferences();
        }
        return instance;
    }

    /**
     * Timestamp fields default to 0, which is also what a caller reads before any time has been
     * stored.
     */
    public Setting<Long> appRatingTimestamp = new Setting<>(Long.class, "AppRatingTimestamp", Long.valueOf(0L));
    public Setting<Boolean> appRatingEnabled = new Setting<>(Boolean.class, "AppRatingEnabled", Boolean.valueOf(true));
    public Setting<Long> appRatingLastDisplayTime = new Setting<>(Long.class, "AppRatingLastDisplayTime", Long.valueOf(0L));
    public Setting<Integer> appRatingRatedVersion = new Setting<>(Integer.class, "AppRatingRatedVersion", Integer.valueOf(0));
    public Setting<Boolean> loginTracked = new Setting<>(Boolean.class, "LoginTracked", Boolean.valueOf(false));
    public Setting<Boolean> autoShareFacebook = new Setting<>(Boolean.class, "AutoShareFacebook", Boolean.valueOf(false));
    public Setting<Boolean> isUpgrade = new Setting<>(Boolean.class, "IsUpgrade", Boolean.valueOf(false));
    public Setting<Boolean> autoShareTwitter = new Setting<>(Boolean.class, "AutoShareTwitter", Boolean.valueOf(false));
    /**
     * Defaults to -1 rather than 0, so an unset id can be told apart from any non-negative stored
     * id.
     */
    public Setting<Long> playlistId = new Setting<>(Long.class, "PlaylistId", -1L);
    /**
     * The default is an empty string rather than null, so an unset name or URI reads as empty
     * text.
     */
    public Setting<String> playlistName = new Setting<>(String.class, "PlaylistName", "");
    public Setting<String> playlistArtworkUri = new Setting<>(String.class, "PlaylistArtworkUri", "");
    /**
     * The storage key does not match the field name, and existing stored values are found only
     * under this exact key.
     */
    public Setting<Boolean> useBuiltInMusic = new Setting<>(Boolean.class, "useDradatroMusic", Boolean.valueOf(false));
    public Setting<Boolean> isAppInForeground = new Setting<>(Boolean.class, "isAppInForeground", Boolean.valueOf(false));

    // Social
    public final Setting<Boolean> alwaysOpenSharingView = new Setting<>(Boolean.class, "alwaysOpenSharingView", Boolean.valueOf(true));
    public final Setting<Boolean> showFriendsPermissionRequest = new Setting<>(Boolean.class, "showFriendsPermissionRequest", Boolean.valueOf(true));

    public Setting<Integer> appStartCount = new Setting<Integer>(Integer.class, "appStartCount", Integer.valueOf(0));
    public Setting<Boolean> hasSeenWelcomeTour = new Setting<Boolean>(Boolean.class, "HasSeenWelcomeTour", Boolean.valueOf(false));
    public Setting<Boolean> forceFbLogin = new Setting<Boolean>(Boolean.class, "ForceFbLogin", Boolean.valueOf(false));
    public Setting<Long> firstAppStart = new Setting<Long>(Long.class, "firstAppStart", Long.valueOf(0));
    public Setting<Boolean> voiceFeedbackInitialDownload = new Setting<Boolean>(Boolean.class, "VoiceFeedbackInitialDownload", Boolean.valueOf(false));
    public Setting<Boolean> voiceFeedbackUpdateAvailable = new Setting<Boolean>(Boolean.class, "VoiceFeedbackUpdateAvailable", Boolean.valueOf(false));
    public Setting<Integer> lastInstalledVersion = new Setting<Integer>(Integer.class, "LastInstalledVersion", Integer.valueOf(0));
    public Setting<Boolean> initialOnlineHistorySync = new Setting<Boolean>(Boolean.class, "InitialOnlineHistorySync", Boolean.valueOf(false));

    public Setting<Boolean> showGoldUserDialog = new Setting<>(Boolean.class, "showGoldUserDialog", Boolean.valueOf(true));
    public Setting<String> promoCode = new Setting<>(String.class, "promoCode", "");
    /**
     * These four default to empty. ServerUrls reads settings with the same names and uses one
     * only when it is non-empty and expert mode is on.
     */
    // set once a conflicting-user login was tracked, with that user's id (AnalyticsTracker4)
    public Setting<Boolean> conflictingUserFlag = new Setting<>(Boolean.class, "conflictingUserFlag", Boolean.valueOf(false));
    public Setting<Integer> conflictingUserId = new Setting<>(Integer.class, "conflictingUserId", Integer.valueOf(-1));
    public Setting<String> webserviceUrl = new Setting<String>(String.class, "webserviceUrl", "");
    public Setting<String> hubsUrl = new Setting<String>(String.class, "hubsUrl", "");
    public Setting<String> webPortalUrl = new Setting<String>(String.class, "webPortalUrl", "");
    public Setting<String> weatherUrl = new Setting<String>(String.class, "weatherUrl", "");

    public Setting<Integer> feelGoodVersionCode = new Setting<>(Integer.class, "feelGoodVersionCode", Integer.valueOf(0));
    public Setting<Long> keyPremiumDiscountSeenOn = new Setting<>(Long.class, "keyPremiumDiscountSeenOn", Long.valueOf(0));
    public Setting<Long> keyPremiumTrialSeenOn = new Setting<>(Long.class, "keyPremiumTrialSeenOn", Long.valueOf(0));
    /**
     * The key is upper case with underscores, unlike its neighbours, and must stay exactly as
     * written to match stored data.
     */
    public Setting<Boolean> keyPwLastUserSwitchFirstTimeReported = new Setting<>(Boolean.class, "KEY_PW_LAST_USER_SWITCH_FIRST_TIME_REPORTED", Boolean.valueOf(false));
    /**
     * These two default to null, not an empty string, so callers must handle a null value when
     * nothing was stored.
     */
    public Setting<String> previousAppVersionName = new Setting<>(String.class, "previousAppVersionName", null);
    public Setting<String> deferredDeepLink = new Setting<>(String.class, "deferredDeepLink", null);


}
