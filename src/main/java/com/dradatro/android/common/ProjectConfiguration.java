package com.dradatro.android.common;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import at.dradatro.server.comm.resources.data.notifications.Notification;
import at.dradatro.server.comm.resources.data.promotion.ProductSettings;
import at.dradatro.server.comm.resources.data.promotion.RedeemPromoCodeResponse;
import at.dradatro.server.comm.resources.data.user.MeResponse;

import com.dradatro.android.common.sharing.SharingService;
import com.dradatro.android.common.util.DradatroBaseApplication;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookieStore;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import app.core.ActivityConstants;
import app.core.ActivityLifecycleAdapter;
import app.core.ActivityLifecycleListener;
import app.core.AnalyticsEventQueue;
import app.core.AnalyticsManager;
import app.core.AnalyticsTracker2;
import app.core.AppStartConfiguration;
import app.core.BaseSettings;
import app.core.BuildFlags;
import app.core.DrawerItem;
import app.core.LifecycleHandler;
import app.core.LifecycleObserver;
import app.core.MessageQueue;
import app.core.NameUtils;
import app.core.NetworkManager;
import app.core.NotificationManagerFacade;
import app.core.CommonUtils;
import app.core.PermissionManager;
import app.core.R;
import app.core.SsoLifecycleCallbacks;
import app.core.UpdateUiEvent;

import org.greenrobot.eventbus.EventBus;

public abstract class ProjectConfiguration {

    public static final int NO_CUSTOMIZATION = -1;

    @Nullable
    private String customizationToken;

    /**
     * Returns the current application flavour / type we are running in.
     */
    public abstract ActivityConstants.ActivityType getDradatroAppType();

    public abstract Typeface getAppTypeface();

    public abstract AnalyticsTracker2 getTrackingReporter();

    public abstract NotificationManagerFacade getNotificationManager();

    public abstract ArrayList<DrawerItem> getDrawerItems();

    public abstract List<DrawerItem> getInitialDrawerItems();

    @Deprecated
    public abstract AppStartConfiguration getAppStartConfiguration();

    public abstract float getSpeedFilterForInvalidAcceleration();

    public abstract String getTargetAppBranch();

    public abstract String getGamificationAppBranch();

    public abstract String getLeaderBoardApplicationName();

    public abstract String getVoiceFeedbackVersion(String versionParam);

    protected abstract void init(Context context);

    public abstract void setUserId(long userId);

    public abstract int getMaxValidGpsAccuracy();

    public abstract boolean isAppRedirectSupported();

    public abstract boolean isAppTrackingSupported();

    public abstract boolean isPro();

    public abstract String getAppNotificationType();

    public abstract boolean isAppAvailableInStore();

    public abstract String getProAppMarketUrl();

    public abstract boolean isSessionRunning();

    public abstract String getLocalTermsUrl();

    public abstract String getAppname(Context context);

    public abstract String getLicensingKey();

    public abstract String getAdMobId();

    @Deprecated
    public abstract Class<?> getMainActivityClass();

    public abstract String getNewrelicApplicationToken();

    public abstract void notifySessionChanged(Context context);

    public abstract void notify(Context context, boolean shouldPebbleConnection, Class<?> activityClass);

    public abstract void cancelNotification(Context context);

    public void validateAndSetProductFeatures(ProductSettings productSettings) {
    }

    public abstract void validateAndSetPromoFeatures(RedeemPromoCodeResponse promoCodeResponse);

    public boolean isLaterRegistrationAllowed(Context context) { return true; }

    @Deprecated
    public abstract int getLauncherIconId();

    public abstract void openImportSessionsDialog(Activity activity);

    /**
     * Handles the users/me response: user data, promotion, product settings and notifications.
     */
    public void handleUsersMeResponse(MeResponse response) {
        NameUtils.updateSubscriptionsFromMe(response, DradatroBaseApplication.getInstance());

        RedeemPromoCodeResponse promotionResponse = response.getPromotion();
        if (promotionResponse != null) {
            validateAndSetPromoFeatures(promotionResponse);
            MessageQueue.getInstance().addSimpleMessage(promotionResponse.getWelcomeTitle(), promotionResponse.getWelcomeMessage());
        }

        validateAndSetProductFeatures(response.getProducts());

        List<Notification> notificationList = response.getNotifications();
        if (notificationList != null) {
            for (Notification notification : notificationList) {
                if ("text/html".equals(notification.getNotificationType())) {
                    String content = CommonUtils.processMobileUrl(DradatroBaseApplication.getInstance(), notification.getNotificationUrl());
                    MessageQueue.getInstance().addTextMessage(notification.getNotificationTitle(), content);
                } else {
                    final Drawable icon = CommonUtils.downloadDrawable(notification.getNotificationImageUrl());
                    MessageQueue.getInstance().addRichMessage(DradatroBaseApplication.getInstance(), notification.getNotificationTitle(), notification.getNotificationTitle(),
                            notification.getNotificationText(), notification.getActionLink(), icon);
                }
            }
        }
    }

    /**
     * Called on logout, subclasses may override. Don't forget to call super.
     */
    public void onUserLoggedOut(final Context context) {
        NameUtils.resetGoldState(context);
        MessageQueue.getInstance().clear();
    }

    public abstract void userDataReceived(Activity activity);

    @Deprecated
    public abstract boolean isNewRelicAvailable();

    public final boolean isNewRelicEnabled() {
        return isNewRelicAvailable() && BaseSettings.getRemoteConfig().remoteSettingEnableNewRelic.get();
    }

    /**
     * Returns the sku reference for the yearly premium upgrade.
     * Returns null if in-app-billing is not supported.
     */
    public String getGoldSkuYearly() {
        return null;
    }

    /**
     * Returns the sku reference for the monthly premium upgrade.
     * Returns null if in-app-billing is not supported.
     */
    public String getGoldSkuMonthly() {
        return null;
    }

    public String[] getAllGoldSkus() { return new String[]{}; }

    @Deprecated
    public boolean isDocomoSupported(Context context) {
        return false;
    }

    public void updateUi(final Context context) {
        EventBus.getDefault().postSticky(new UpdateUiEvent());
    }

    /**
     * Returns an adjust event token for a certain event name
     */
    @Nullable
    public String getAdjustEventToken(@Nullable String eventName) {
        return null;
    }

    public String getAdjustToken() {
        return "";
    }

    public String getAdjustAppPreInstalledToken() {
        return "";
    }

    public boolean isAdjustAcquisitionSourceTrackingEnabled() { return true; }

    public final String getGlobalApplicationId(final Context context) {
        return context.getString(R.string.flavor_global_app_id);
    }

    public void getLinkShareUrl(SharingService.ResultCallback resultCallback, String url, String extCode) {
        resultCallback.onResult("");
    }

    public boolean isAppSessionTrackingEnabled() {
        return false;
    }

    public PermissionManager getPermissionHelper() {
        return PermissionManager.getInstance();
    }

    /**
     * Returns if the app start events should be tracked.
     */
    public boolean allowAppStartCloseEvents() {
        return false;
    }

    /**
     * Returns an identifier which indicates that an customization should be applied on client / device side.
     */
    public final String getCustomizationToken() {
        return customizationToken;
    }

    public void setCustomizationToken(String customizationToken) {
        this.customizationToken = customizationToken;
    }

    /**
     * Defines whether local notifications are enabled.
     *
     * @return true
     */
    public boolean isLocalNotificationsEnabled() {
        return true;
    }

    /**
     * Defines whether onboarding screens should be shown
     *
     * @return true
     */
    public boolean isOnboardingEnabled() {
        return true;
    }

    public boolean isCrossSellingAllowed() {
        return true;
    }

    /**
     * Return the current app id.
     */
    public abstract int getCustomizationId();

    /**
     * Specifies whether the user has a valid license in case of paid apps, or not
     */
    private boolean isValidLicense = true;

    public boolean isValidLicense() {
        return isValidLicense;
    }

    /**
     * Returns the Twitter API key / secret values.
     */

    public String getTwitterAuthSecret() {
        return "YOUR_TWITTER_AUTH_SECRET";
    }

    public String getTwitterAuthConsumerKey() {
        return "YOUR_TWITTER_AUTH_CONSUMER_KEY";
    }

    public boolean checkAndValidateSpecialPromo(String promoCode) {
        return false;
    }

    protected ProjectConfiguration() {
    }

    private static ProjectConfiguration instance;

    private static volatile ProjectConfiguration initializedInstance;

    @NonNull
    public static <T extends ProjectConfiguration> T getInstance() {
        if (initializedInstance == null) {
            synchronized (ProjectConfiguration.class) {
                if (instance == null) {
                    DradatroBaseApplication container = DradatroBaseApplication.getInstance();
                    instance = container.getProjectConfiguration();
                    instance.init(container);
                    initializedInstance = instance;
                }
            }
        }

        return (T) instance;
    }

    /**
     * Returns the client secret of the current build flavor.
     */
    public String getClientSecret() {
        final Context context = DradatroBaseApplication.getInstance();
        return context.getString(R.string.flavor_secret);
    }

    /**
     * Returns the login client ID of the current build flavor; development builds get the staging ID.
     */
    public String getLoginClientId() {
        final Context context = DradatroBaseApplication.getInstance();
        return BuildFlags.isDevelopmentBuild() ? context.getString(R.string.flavor_login_client_id_staging) : context.getString(R.string.flavor_login_client_id);
    }

    /**
     * Return the custom staging endpoint that can be used. If not used, then return <b>null</b>
     */
    @Nullable
    public String getCustomStagingHubsEndpoint() {
        return null;
    }

    /**
     * Return the custom staging endpoint that can be used. If not used, then return <b>null</b>
     */
    @Nullable
    public String getCustomStagingWebPortal() {
        return null;
    }

    /**
     * Return the custom staging glassfish endpoint that can be used. If not used, then return <b>null</b>
     */
    @Nullable
    public String getCustomStagingGlassfishEndpoint() {
        return null;
    }

    public boolean isCrmEnabled() {
        return false;
    }

    @Deprecated
    public boolean isPushWooshEnabled() {
        return false;
    }

    public boolean isScreenshotMode() {
        return false;
    }

    /**
     * Defines those screens which will be pushwoosh whitelisted (in order to display unread notifications automatically).
     * Per default this returns null.
     *
     * @return the screen names which should be whitelisted at pushwoosh
     */
    public Set<String> getPushWooshWhiteListedScreenNames() {
        return null;
    }

    /**
     * Defines if the Apptimize SDK is being used by this app. Does not automatically enable the SDK.
     *
     * @return false
     */
    public boolean isApptimizeEnabled() {
        return false;
    }

    /**
     * Specifies whether Jawbone Up integration is supported
     *
     * @return false
     */
    public boolean isJawboneEnabled() {
        return false;
    }

    /**
     * @return the {@link Class} of the settings activity.
     */
    public Class<?> getSettingsActivityClass() {
        return null;
    }

    /**
     * Returns the activity interceptor implementation.
     *
     * @return the activity interceptor implementation.
     */
    public ActivityLifecycleAdapter getActivityInterceptor() {
        return new ActivityLifecycleAdapter();
    }

    /**
     * Returns the list of activity lifecycle handlers.
     * @param activity the activity where the handlers are invoked.
     * @return the list of activity lifecycle handlers.
     */
    public List<LifecycleHandler> getActivityLifecycleHandlers(@Nullable final Activity activity) {
        List<LifecycleHandler> handlers = new ArrayList<>();
        handlers.add(getActivityInterceptor());
        handlers.add(new SsoLifecycleCallbacks());

        if (allowAppStartCloseEvents()) {
            handlers.add(new ActivityLifecycleListener());
        }

        return handlers;
    }

    /**
     * Returns the app lifecycle handlers.
     *
     * @return the app lifecycle handlers.
     */
    public List<LifecycleHandler> getAppLifecycleHandlers() {
        List<LifecycleHandler> handlers = new ArrayList<>();
        handlers.add(AnalyticsManager.getInstance());
        handlers.add(new AnalyticsEventQueue());
        return handlers;
    }

    public LifecycleObserver.LifecycleProvider getLifecycleProvider() {
        return new LifecycleObserver.LifecycleProvider() {
            @Override
            public List<LifecycleHandler> getActivityHandlers(@Nullable Activity activity) {
                return getActivityLifecycleHandlers(activity);
            }

            @Override
            public List<LifecycleHandler> getAppHandlers() {
                return getAppLifecycleHandlers();
            }
        };
    }

    /**
     * Removes all stored cookies and clears the network communications.
     */
    @Deprecated
    public void clearCookies() {
        CookieHandler cookieHandler = CookieHandler.getDefault();
        if (cookieHandler instanceof CookieManager) {
            CookieStore cookieStore = ((CookieManager) cookieHandler).getCookieStore();
            cookieStore.removeAll();
        }
        NetworkManager.clearCommunications();
    }

    /**
     * Resets the user data sync timestamps.
     */
    public void restoreSyncTimestamps() {
    }

    public void restoreUserIdAndLoginType() {
    }

    public boolean useDefaultPremiumYearlyPrice() {
        return true;
    }

    public boolean useTrialPremiumYearlyPrice() {
        return false;
    }

    public boolean isFirebaseAnalyticsEnabled() {
        return false;
    }

    public boolean isGoogleAnalyticsTrackingEnabled() {
        return false;
    }

    public Class getDeepLinkingActivityClass() {
        return null;
    }

    /**
     * Defines the initial startup decision with respect to apptimize.
     *
     * @return false
     */
    public boolean isApptimizeNeededOnStartup() {
        return false;
    }

    /**
     * Defines if the tamper detection check is enabled.
     *
     * @return false
     */
    public boolean isTamperDetectionEnabled() {
        return false;
    }

    /**
     * Defines whether the new login is used.
     *
     * @return false
     */
    @Deprecated
    public boolean useNewLogin() {
        return false;
    }

    public int getApptimizeUpdateMetadataTimeoutMs() {
        return 0;
    }

    /**
     * Defines the latest old release version of the app where CRM is enabled.
     */
    public String getCrmDefaultPreviousAppVersion() {
        return "1.0";
    }
}
