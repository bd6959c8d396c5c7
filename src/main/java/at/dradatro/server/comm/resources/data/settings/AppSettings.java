/*
 * Holds remote settings that callers read through getters only; there are no setters, so nothing
 * here changes the values. The boxed Integer, Boolean and Float getters can return null, and
 * unboxing a null one, as in if (getShowRateDialog()), throws NullPointerException, so callers
 * must check them first. A primitive field cannot tell an absent value from a real 0 or false. The
 * three nested groups are returned by reference and may themselves be null.
 */
package at.dradatro.server.comm.resources.data.settings;

/**
 * Reply of the app settings request: remote values for ads, promo codes, GPS filtering, elevation,
 * weather caching and rating, with nested groups for live tracking, background sync and auto pause.
 * A value the server leaves out stays null (or 0 for the primitive fields).
 */
public class AppSettings {
    private Integer adRequestInterval;
    private Integer upsellingAdFrequencySessionCompleted;
    private Boolean enableCrossPromoScreen;
    private Boolean loginRequiredForPromoCode;
    private Integer usersMeRequestGuardInterval;
    private Boolean liteToPremiumActive;
    private Integer elevationServiceRefreshRate;
    private Integer goodGpsAccuracy;
    /**
     * Primitive, so a missing value reads as 0 and the getter cannot signal absence, unlike the
     * boxed goodGpsAccuracy above.
     */
    private int gpsLostTimeout;
    /**
     * Primitive float: when unset it is 0.0f, and any distance multiplied by it becomes 0, so
     * callers may need their own fallback.
     */
    private float maxAverageFilterDistanceFactor;
    private int maxGeoImageSize;
    private int maxGpsPositionAge;
    /**
     * Nested group that stays null until set, so check it before calling its getters.
     */
    private LiveTracking liveTracking;
    private int maxValidGpsAccuracy;
    private float speedFilterForInvalidAcceleration;
    /**
     * Primitive boolean, so an unset value reads as false and cannot be told apart from an
     * explicit false.
     */
    private boolean useDradatroElevationService;
    private Integer hrmDongleNoiseThreshold;
    /**
     * Both gradient borders are Float and either may be null on its own, so a range check that
     * uses both must handle each missing side.
     */
    private Float flatGradientZoneBorderHigh;
    private Float flatGradientZoneBorderLow;
    private Integer weatherCacheTimeout;
    private Boolean goodGpsModuleQuality;
    private Boolean showRateDialog;
    private Float elevationServiceCanyonThreshold;
    private String appTurboPromotionCode;
    /**
     * Unlike the other groups, its fields are primitive longs, but the group reference itself can
     * still be null.
     */
    private BackgroundSync backgroundSync;
    private AutoPause autoPause;
    private Integer rnaCheckGuardInterval;
    private Boolean enableNewRelic;

    public Integer getAdRequestInterval() {
        return adRequestInterval;
    }

    public Integer getUpsellingAdFrequencySessionCompleted() {
        return upsellingAdFrequencySessionCompleted;
    }

    public Boolean getEnableCrossPromoScreen() {
        return enableCrossPromoScreen;
    }

    public Boolean getLoginRequiredForPromoCode() {
        return loginRequiredForPromoCode;
    }

    public Integer getUsersMeRequestGuardInterval() {
        return usersMeRequestGuardInterval;
    }

    public Boolean getLiteToPremiumActive() {
        return liteToPremiumActive;
    }

    public Integer getElevationServiceRefreshRate() {
        return elevationServiceRefreshRate;
    }

    public Integer getGoodGpsAccuracy() {
        return goodGpsAccuracy;
    }

    public int getGpsLostTimeout() {
        return gpsLostTimeout;
    }

    public float getMaxAverageFilterDistanceFactor() {
        return maxAverageFilterDistanceFactor;
    }

    public int getMaxGeoImageSize() {
        return maxGeoImageSize;
    }

    public int getMaxGpsPositionAge() {
        return maxGpsPositionAge;
    }

    public LiveTracking getLiveTracking() {
        return liveTracking;
    }

    public int getMaxValidGpsAccuracy() {
        return maxValidGpsAccuracy;
    }

    public float getSpeedFilterForInvalidAcceleration() {
        return speedFilterForInvalidAcceleration;
    }

    /**
     * Uses the is- prefix because the field is a primitive boolean; the Boolean flags use get-
     * getters.
     */
    public boolean isUseDradatroElevationService() {
        return useDradatroElevationService;
    }

    public Integer getHrmDongleNoiseThreshold() {
        return hrmDongleNoiseThreshold;
    }

    public Float getFlatGradientZoneBorderHigh() {
        return flatGradientZoneBorderHigh;
    }

    public Float getFlatGradientZoneBorderLow() {
        return flatGradientZoneBorderLow;
    }

    public Integer getWeatherCacheTimeout() {
        return weatherCacheTimeout;
    }

    public Boolean getGoodGpsModuleQuality() {
        return goodGpsModuleQuality;
    }

    public Boolean getShowRateDialog() {
        return showRateDialog;
    }

    public Float getElevationServiceCanyonThreshold() {
        return elevationServiceCanyonThreshold;
    }

    public String getAppTurboPromotionCode() {
        return appTurboPromotionCode;
    }

    public BackgroundSync getBackgroundSync() {
        return backgroundSync;
    }

    public AutoPause getAutoPause() {
        return autoPause;
    }

    public Integer getRnaCheckGuardInterval() {
        return rnaCheckGuardInterval;
    }

    public Boolean getEnableNewRelic() {
        return enableNewRelic;
    }

    /**
     * Live tracking limits: how many locations one update may carry and the interval between
     * updates.
     */
    public static class LiveTracking {
        /**
         * Both limits are Integer and null when unset; unboxing getMaxNumberOfLocations() into an
         * int before a null check throws.
         */
        private Integer maxNumberOfLocations;
        private Integer updateInterval;

        public Integer getMaxNumberOfLocations() {
            return maxNumberOfLocations;
        }

        public Integer getUpdateInterval() {
            return updateInterval;
        }
    }

    /**
     * Background sync timing: the guard interval, the length of the sync window and its UTC
     * offset.
     */
    public static class BackgroundSync {
        /**
         * Primitive long, so each unset duration or offset reads as 0L rather than null.
         */
        private long backgroundSyncGuardIntervalDuration;
        private long backgroundSyncWindowDuration;
        private long backgroundSyncUtcOffset;

        public long getBackgroundSyncGuardIntervalDuration() {
            return backgroundSyncGuardIntervalDuration;
        }

        public long getBackgroundSyncWindowDuration() {
            return backgroundSyncWindowDuration;
        }

        public long getBackgroundSyncUtcOffset() {
            return backgroundSyncUtcOffset;
        }
    }

    /**
     * Auto pause: the GPS accuracy needed to enter and to leave a pause, and whether auto pause is
     * allowed at all.
     */
    public static class AutoPause {
        /**
         * Separate thresholds for entering and leaving a pause; each is an Integer and may be null
         * independently of the other.
         */
        private Integer minGpsAccuracyEnter;
        private Integer minGpsAccuracyExit;
        /**
         * Boolean, not boolean: if (getAllowed()) throws NullPointerException when the value was
         * never set.
         */
        private Boolean allowed;

        public Integer getMinGpsAccuracyEnter() {
            return minGpsAccuracyEnter;
        }

        public Integer getMinGpsAccuracyExit() {
            return minGpsAccuracyExit;
        }

        public Boolean getAllowed() {
            return allowed;
        }
    }
}
