/*
 * Fetches application settings from the server and copies them into the shared RemoteConfig.
 * fetchAndApply starts a request through WebService with a callback. A successful AppSettings body
 * is passed to applySettings, while failures are ignored and the existing config stays as it was.
 * Once every value is written, a sticky SettingsEvent is posted so that listeners can react to the
 * new configuration.
 */
package app.core;

import at.dradatro.server.comm.resources.data.settings.AppSettings;

import org.greenrobot.eventbus.EventBus;

public final class SettingsSync {
    public static void fetchAndApply() {
        WebService.getAppSettings(PromoCodeRequest.create(), new ResponseCallback() {
            @Override
            public void onSuccess(int statusCode, Object body) {
                // The instanceof test also rejects a null body. A body of any other type is
                // dropped without applying anything.
                if ((body != null) && (body instanceof AppSettings)) applySettings((AppSettings)body);
            }

            @Override
            public void onFailure(int statusCode, Exception e, String responseBody) {}
        });
    }

    /**
     * Writes each AppSettings field into the matching RemoteConfig entry. Some values are boxed
     * explicitly before set, for example an int from getGpsLostTimeout through Integer.valueOf.
     */
    private static void applySettings(AppSettings as) {
        RemoteConfig rs = BaseSettings.getRemoteConfig();
        rs.adRequestInterval.set(as.getAdRequestInterval());
        rs.upsellingAdFrequencySessionCompleted.set(as.getUpsellingAdFrequencySessionCompleted());
        rs.enableCrossPromoScreen.set(as.getEnableCrossPromoScreen());
        rs.loginRequiredForPromoCode.set(as.getLoginRequiredForPromoCode());
        rs.usersMeRequestGuardInterval.set(as.getUsersMeRequestGuardInterval());
        rs.liteToPremiumActive.set(as.getLiteToPremiumActive());
        rs.elevationServiceRefreshRate.set(as.getElevationServiceRefreshRate());
        rs.goodGpsAccuracy.set(as.getGoodGpsAccuracy());
        rs.gpsLostTimeout.set(Integer.valueOf(as.getGpsLostTimeout()));
        rs.maxAverageFilterDistanceFactor.set(Float.valueOf(as.getMaxAverageFilterDistanceFactor()));
        rs.maxGeoImageSize.set(Integer.valueOf(as.getMaxGeoImageSize()));
        rs.gpsMaxPositionAge.set(Integer.valueOf(as.getMaxGpsPositionAge()));
        rs.liveTrackingMaxLocations.set(as.getLiveTracking().getMaxNumberOfLocations());
        rs.maxValidGpsAccuracy.set(Integer.valueOf(as.getMaxValidGpsAccuracy()));
        rs.speedFilterForInvalidAcceleration.set(Float.valueOf(as.getSpeedFilterForInvalidAcceleration()));
        rs.liveTrackingUpdateInterval.set(as.getLiveTracking().getUpdateInterval());
        rs.useDradatroElevationService.set(as.isUseDradatroElevationService());
        rs.hrmDongleNoiseThreshold.set(as.getHrmDongleNoiseThreshold());
        rs.flatZoneBorderHigh.set(as.getFlatGradientZoneBorderHigh());
        rs.flatZoneBorderLow.set(as.getFlatGradientZoneBorderLow());
        rs.weatherCacheTimeOut.set(as.getWeatherCacheTimeout());
        rs.goodGpsModuleQuality.set(as.getGoodGpsModuleQuality());
        rs.showRateDialog.set(as.getShowRateDialog());
        rs.showRateDialog.set(as.getShowRateDialog());
        rs.elevationServiceCanyonThreshold.set(as.getElevationServiceCanyonThreshold());
        rs.appTurboPromotionCode.set(as.getAppTurboPromotionCode());

        // Background sync and auto-pause values are written only when their nested objects are
        // present. Otherwise those RemoteConfig entries keep whatever they held before.
        if (as.getBackgroundSync() != null) {
            rs.backgroundSyncGuardIntervalDuration.set(Long.valueOf(as.getBackgroundSync().getBackgroundSyncGuardIntervalDuration()));
            rs.backgroundSyncWindowDuration.set(Long.valueOf(as.getBackgroundSync().getBackgroundSyncWindowDuration()));
            rs.backgroundSyncUtcOffset.set(Long.valueOf(as.getBackgroundSync().getBackgroundSyncUtcOffset()));
        }

        if (as.getAutoPause() != null) {
            rs.autoPauseAccuracyEnter.set(as.getAutoPause().getMinGpsAccuracyEnter());
            rs.autoPauseAccuracyExit.set(as.getAutoPause().getMinGpsAccuracyExit());
            rs.autoPauseAllowed.set(as.getAutoPause().getAllowed());
        }

        rs.rnaCheckGuardInterval.set(as.getRnaCheckGuardInterval());
        rs.remoteSettingEnableNewRelic.set(as.getEnableNewRelic());
        // Posting comes last so subscribers always see a fully updated config. Because the event
        // is sticky, a subscriber that registers later still receives it.
        EventBus.getDefault().postSticky(new SettingsEvent());
    }
}
