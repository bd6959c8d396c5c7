/*
 * Holds remotely configurable settings as public fields. Each field is a ConfigSetting built from
 * its value class, a string key and a default value, with Integer, Float, Boolean, Long and String
 * types in use. Every default is a constant except goodGpsModuleQuality, which comes from a device
 * check when the RemoteConfig is constructed. The fields are not final, so each can be replaced
 * after construction.
 */
package app.core;

import java.util.concurrent.TimeUnit;

public final class RemoteConfig {

    /**
     * 24 hours is 86,400,000 milliseconds, well under the int limit of about 2.1 billion, so the
     * cast loses nothing.
     */
    public static final int ONE_DAY_MILLIS = (int) TimeUnit.HOURS.toMillis(24);

    /**
     * In every setting here the key string matches the field name. The two are separate, though,
     * so renaming a field leaves its key as it was.
     */
    public ConfigSetting<Integer> gpsMaxPositionAge = new ConfigSetting<>(Integer.class, "gpsMaxPositionAge", 10); //$NON-NLS-1$

    public ConfigSetting<Integer> gpsLostTimeout = new ConfigSetting<>(Integer.class, "gpsLostTimeout", 30); //$NON-NLS-1$

    public ConfigSetting<Integer> maxValidGpsAccuracy = new ConfigSetting<>(Integer.class, "maxValidGpsAccuracy", 100); //$NON-NLS-1$

    /**
     * The f suffix is required: with T bound to Float, a double literal would not compile as the
     * default.
     */
    public ConfigSetting<Float> speedFilterForInvalidAcceleration = new ConfigSetting<>(Float.class,
            "speedFilterForInvalidAcceleration", 1.3f); //$NON-NLS-1$

    public ConfigSetting<Integer> maxGeoImageSize = new ConfigSetting<>(Integer.class, "maxGeoImageSize", 800); //$NON-NLS-1$

    public ConfigSetting<Float> maxAverageFilterDistanceFactor = new ConfigSetting<>(Float.class,
            "maxAverageFilterDistanceFactor", 0.015f); //$NON-NLS-1$

    public ConfigSetting<Integer> liveTrackingUpdateInterval = new ConfigSetting<>(Integer.class,
            "liveTrackingUpdateInterval", 30); //$NON-NLS-1$

    public ConfigSetting<Integer> liveTrackingMaxLocations = new ConfigSetting<>(Integer.class,
            "liveTrackingMaxLocations", 15); //$NON-NLS-1$

    public ConfigSetting<Boolean> useDradatroElevationService = new ConfigSetting<>(Boolean.class,
            "useDradatroElevationService", true); //$NON-NLS-1$

    public ConfigSetting<Integer> adRequestInterval = new ConfigSetting<>(Integer.class,
            "adRequestInterval", 60); //$NON-NLS-1$

    public ConfigSetting<Integer> goodGpsAccuracy = new ConfigSetting<>(Integer.class,
            "goodGpsAccuracy", 30); //$NON-NLS-1$

    public ConfigSetting<Integer> elevationServiceRefreshRate = new ConfigSetting<>(Integer.class,
            "elevationServiceRefreshRate", 60); //$NON-NLS-1$

    public ConfigSetting<Float> elevationServiceCanyonThreshold = new ConfigSetting<>(Float.class,
            "elevationServiceCanyonThreshold", 3f); //$NON-NLS-1$

    public ConfigSetting<Boolean> trainingPlanMobilePurchaseEnabled = new ConfigSetting<>(Boolean.class,
            "trainingPlanMobilePurchaseEnabled", true); //$NON-NLS-1$

    public ConfigSetting<Boolean> showRateDialog = new ConfigSetting<>(Boolean.class,
            "showRateDialog", true); //$NON-NLS-1$

    public ConfigSetting<Integer> hrmDongleNoiseThreshold = new ConfigSetting<>(Integer.class,
            "hrmDongleNoiseThreshold", 10000); //$NON-NLS-1$

    public ConfigSetting<Integer> invalidSpeedGuardInterval = new ConfigSetting<>(Integer.class,
            "invalidSpeedGuardInterval", 10); //$NON-NLS-1$

    public ConfigSetting<Boolean> enableCrossPromoScreen = new ConfigSetting<>(Boolean.class,
            "enableCrossPromoScreen", true); //$NON-NLS-1$

    public ConfigSetting<Integer> upsellingAdFrequencySessionCompleted = new ConfigSetting<>(Integer.class,
            "upsellingAdFrequencySessionCompleted", 0); //$NON-NLS-1$

    public ConfigSetting<Integer> autoPauseAccuracyEnter = new ConfigSetting<>(Integer.class,
            "autoPauseAccuracyEnter", 30); //$NON-NLS-1$

    public ConfigSetting<Integer> autoPauseAccuracyExit = new ConfigSetting<>(Integer.class,
            "autoPauseAccuracyExit", 100); //$NON-NLS-1$

    public ConfigSetting<Boolean> autoPauseAllowed = new ConfigSetting<>(Boolean.class,
            "autoPauseAllowed", true); //$NON-NLS-1$

    /**
     * The default is computed once for each RemoteConfig instance: true unless DeviceUtil reports
     * a known bad device.
     */
    public ConfigSetting<Boolean> goodGpsModuleQuality = new ConfigSetting<>(Boolean.class,
            "goodGpsModuleQuality", !DeviceUtil.isKnownBadDevice()); //$NON-NLS-1$

    public ConfigSetting<Integer> weatherCacheTimeOut = new ConfigSetting<>(Integer.class,
            "weatherCacheTimeOut", 3600); //$NON-NLS-1$

    public ConfigSetting<Float> flatZoneBorderHigh = new ConfigSetting<>(Float.class,
            "flatZoneBorderHigh", 2f); //$NON-NLS-1$

    public ConfigSetting<Float> flatZoneBorderLow = new ConfigSetting<>(Float.class,
            "flatZoneBorderLow", -2f); //$NON-NLS-1$

    public ConfigSetting<Boolean> loginRequiredForPromoCode = new ConfigSetting<>(Boolean.class,
            "loginRequiredForPromoCode", true); //$NON-NLS-1$

    public ConfigSetting<Integer> usersMeRequestGuardInterval = new ConfigSetting<>(Integer.class,
            "usersMeRequestGuardInterval", 30000); //$NON-NLS-1$

    public ConfigSetting<Boolean> liteToPremiumActive = new ConfigSetting<>(Boolean.class,
            "liteToPremiumActive", false); //$NON-NLS-1$

    /**
     * This is the only setting with a null default, so any code that reads it must handle a
     * missing value.
     */
    public ConfigSetting<String> appTurboPromotionCode = new ConfigSetting<>(String.class,
            "appTurboPromotionCode", null); //$NON-NLS-1$

    /**
     * Defaults to ONE_DAY_MILLIS, that is 86,400,000.
     */
    public ConfigSetting<Integer> rnaCheckGuardInterval = new ConfigSetting<>(Integer.class,
            "rnaCheckGuardInterval", ONE_DAY_MILLIS); //$NON-NLS-1$

    /**
     * The L suffix is needed on the three -1 defaults: with T bound to Long, a plain -1 would box
     * to Integer and fail to compile.
     */
    public ConfigSetting<Long> backgroundSyncGuardIntervalDuration = new ConfigSetting<Long>(Long.class,
            "backgroundSyncGuardIntervalDuration", -1L); //$NON-NLS-1$

    public ConfigSetting<Long> backgroundSyncWindowDuration = new ConfigSetting<Long>(Long.class,
            "backgroundSyncWindowDuration", -1L); //$NON-NLS-1$

    public ConfigSetting<Long> backgroundSyncUtcOffset = new ConfigSetting<Long>(Long.class,
            "backgroundSyncUtcOffset", -1L); //$NON-NLS-1$

    public ConfigSetting<Boolean> remoteSettingEnableNewRelic = new ConfigSetting<>(Boolean.class,
            "remoteSettingEnableNewRelic", true); //$NON-NLS-1$
}
