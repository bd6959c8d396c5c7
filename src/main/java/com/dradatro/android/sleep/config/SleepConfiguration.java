/*
 * Configuration for this app, plugged into the shared project framework. Many hooks are empty or
 * return fixed values. The real logic covers pro status, the local terms URL, promo-code handling,
 * restoring the user ID from the newest sleep session, and Japan detection for docomo support.
 * init stores the context that isPro and isDocomoSupported read. promotionHelper is assigned after
 * isPro is cached, so that cached value does not include an active promotion.
 */
package com.dradatro.android.sleep.config;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Typeface;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import at.dradatro.server.comm.resources.data.promotion.RedeemPromoCodeResponse;

import com.dradatro.android.common.ProjectConfiguration;
import com.dradatro.android.common.contentProvider.CursorHelper;
import com.dradatro.android.common.util.DradatroBaseApplication;
import com.dradatro.android.contentProvider.sample.SampleFacade;
import com.dradatro.android.sleep.activities.SleepDeepLinkingActivity;
import com.dradatro.android.sleepbetter.lite.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import app.core.AppStartConfiguration;
import app.core.ActivityConstants;
import app.core.DrawerItem;
import app.core.FeatureFlags;
import app.core.NotificationManagerFacade;
import app.core.PromotionHelper;
import app.core.PurchaseHelper;
import app.core.SleepMainActivity;
import app.core.StringUtil;
import app.core.TrackingReporter;
import app.core.UserProfile;

public class SleepConfiguration extends ProjectConfiguration {
    /**
     * Joined with LOCAL_TERMS_BASE_URL, the language and ".html" to form the asset path in
     * getLocalTermsUrl.
     */
    private static final String LOCAL_TERMS_BASE_FILE_NAME = "terms_";
    private static final String LOCAL_TERMS_BASE_URL = "file:///android_asset/terms/";
    /**
     * Application context set in init, and isPro and isDocomoSupported read this rather than their
     * arguments.
     */
    private Context context;
    private boolean isPro;
    private PromotionHelper promotionHelper;
    private String realPackageName;
    private TrackingReporter trackingReporter;

    @Override
    public void cancelNotification(Context context) {
    }

    @Override
    public Class<?> getMainActivityClass() {
        return SleepMainActivity.class;
    }

    @Override
    public int getMaxValidGpsAccuracy() {
        return 0;
    }

    @Override
    public NotificationManagerFacade getNotificationManager() {
        return null;
    }

    @Override
    public float getSpeedFilterForInvalidAcceleration() {
        return 0.0f;
    }

    @Override
    public String getVoiceFeedbackVersion(String language) {
        return null;
    }

    @Override
    public void notify(Context context, boolean showNotification, Class<?> activityClass) {
    }

    @Override
    public void notifySessionChanged(Context context) {
    }

    @Override
    public boolean isPro() {
        // Pro when any one of three holds: a purchase token exists for the pro product, a
        // promotion is active, or the feature flag grants "pro".
        boolean pro = (PurchaseHelper.getInstance(this.context).getPurchaseToken("com.dradatro.android.sleepbetter.lite.pro") == null && (this.promotionHelper == null || !this.promotionHelper.isActive()) && !FeatureFlags.getInstance().hasAbility("pro")) ? false : true;
        if (!pro) {
            // When none of those hold, a connected docomo account still grants pro.
            pro = UserProfile.getInstance().docomoConnected.get().booleanValue();
        }
        return pro;
    }

    @Override
    public boolean isCrmEnabled() {
        return true;
    }

    @Override
    public void init(Context context) {
        this.context = context;
        this.realPackageName = this.context.getApplicationInfo().packageName;
        // promotionHelper is still null at this point, so this value ignores promotions.
        this.isPro = isPro();
        this.trackingReporter = new TrackingReporter();
        this.promotionHelper = PromotionHelper.getInstance(context);
    }

    @Override
    public String getAppname(Context context) {
        return context.getString(R.string.sleep_better);
    }

    @Override
    public boolean isAppAvailableInStore() {
        return true;
    }

    @Override
    public boolean isGoogleAnalyticsTrackingEnabled() {
        return true;
    }

    @Override
    public boolean isPushWooshEnabled() {
        return true;
    }

    @Override
    public Set<String> getPushWooshWhiteListedScreenNames() {
        // A new set is built on each call, holding the four whitelisted screen names.
        Set<String> hashSet = new HashSet();
        hashSet.add("login");
        hashSet.add("main");
        hashSet.add("sleep_screen");
        hashSet.add("session_summary");
        return hashSet;
    }

    @Override
    public String getLocalTermsUrl() {
        String language = Locale.getDefault().getLanguage();
        return LOCAL_TERMS_BASE_URL + LOCAL_TERMS_BASE_FILE_NAME + ((language == null || language == "" || !(language.equals("en") || language.equals("de"))) ? "en" : language) + ".html";
    }

    @Override
    public TrackingReporter getTrackingReporter() {
        return this.trackingReporter;
    }

    @Override
    public String getLicensingKey() {
        return "YOUR_LICENSING_KEY";
    }

    @Override
    public void setUserId(long userId) {
    }

    @Override
    @Deprecated
    public void openImportSessionsDialog(Activity activity) {
    }

    @Override
    public String getTargetAppBranch() {
        return "sleepbetter";
    }

    @Override
    public void validateAndSetPromoFeatures(RedeemPromoCodeResponse response) {
        this.promotionHelper.applyResponse(response);
        // Products are validated only when both the response and its product list are non-null.
        if (!(response == null || response.getProducts() == null)) {
            validateAndSetProductFeatures(response.getProducts());
        }
    }

    @Override
    public boolean isSessionRunning() {
        return false;
    }

    @Override
    public int getCustomizationId() {
        return 0;
    }

    @Override
    public String getProAppMarketUrl() {
        return null;
    }

    @Override
    public void userDataReceived(Activity activity) {
    }

    @Override
    public boolean isAppTrackingSupported() {
        return false;
    }

    @Override
    public boolean isAppRedirectSupported() {
        return true;
    }

    @Override
    public String getGamificationAppBranch() {
        return null;
    }

    @Override
    public Typeface getAppTypeface() {
        return null;
    }

    @Override
    public String getAppNotificationType() {
        return null;
    }

    @Override
    public String getLeaderBoardApplicationName() {
        return null;
    }

    @Override
    public String getAdMobId() {
        return null;
    }

    @Override
    public int getLauncherIconId() {
        return 0;
    }

    @Override
    public ActivityConstants.ActivityType getDradatroAppType() {
        return null;
    }

    @Override
    public ArrayList<DrawerItem> getDrawerItems() {
        return null;
    }

    @Override
    public AppStartConfiguration getAppStartConfiguration() {
        return null;
    }

    @Override
    public List<DrawerItem> getInitialDrawerItems() {
        return null;
    }

    @Override
    public boolean isAppSessionTrackingEnabled() {
        return true;
    }

    @Override
    public boolean isFirebaseAnalyticsEnabled() {
        return true;
    }

    @Override
    public String getAdjustEventToken(String eventName) {
        // Maps each known event name to its token, and an unknown name returns null.
        if ("AppSession".equals(eventName)) {
            return "YOUR_ADJUST_APP_SESSION_TOKEN";
        }
        if ("CoreActivity".equals(eventName)) {
            return "YOUR_ADJUST_CORE_ACTIVITY_TOKEN";
        }
        if ("InAppPurchase".equals(eventName)) {
            return "YOUR_ADJUST_IN_APP_PURCHASE_TOKEN";
        }
        if ("Registration".equals(eventName)) {
            return "YOUR_ADJUST_REGISTRATION_TOKEN";
        }
        return null;
    }

    @Override
    public String getAdjustToken() {
        return "YOUR_ADJUST_APP_TOKEN";
    }

    @Override
    public Class getDeepLinkingActivityClass() {
        return SleepDeepLinkingActivity.class;
    }

    @Override
    public void restoreUserIdAndLoginType() {
        Context context = DradatroBaseApplication.getInstance();
        // Restores IDs only when an access token exists.
        if (!TextUtils.isEmpty(UserProfile.getInstance().getAccessToken(context))) {
            // Sorted by startTimestamp descending, so the first row is the newest sleep session,
            // and its userId is restored with loginType 1.
            Cursor cursor = context.getContentResolver().query(SampleFacade.CONTENT_URI_SLEEP_SESSION, new String[]{"userId"}, null, null, "startTimestamp DESC");
            if (cursor != null && cursor.moveToFirst()) {
                long userId = cursor.getLong(0);
                UserProfile userProfile = UserProfile.getInstance();
                userProfile.loginType.set(Integer.valueOf(1));
                userProfile.userId.set(Long.valueOf(userId));
            }
            // Closes the cursor whether or not a row was found.
            CursorHelper.closeCursor(cursor);
        }
    }

    @Override
    public boolean isDocomoSupported(Context context) {
        // Supported when either the device locale or the SIM country is Japan
        String simCountryIso = ((TelephonyManager) this.context.getSystemService("phone")).getSimCountryIso();
        // The SIM country is lowercased only when non-empty, and an empty value then never
        // matches.
        if (!TextUtils.isEmpty(simCountryIso)) {
            simCountryIso = StringUtil.toLowerCase(simCountryIso);
        }
        String country = StringUtil.toLowerCase(Locale.getDefault().getCountry());
        String japanCountry = StringUtil.toLowerCase(Locale.JAPAN.getCountry());
        // Either source counts. For example, a device locale country of "JP" becomes "jp" and
        // matches even without a Japanese SIM.
        return japanCountry.equals(country) || japanCountry.equals(simCountryIso);
    }

    @Override
    public boolean useNewLogin() {
        return true;
    }

    @Override
    public boolean isNewRelicAvailable() {
        return true;
    }

    @Override
    public String getNewrelicApplicationToken() {
        return "YOUR_NEWRELIC_APPLICATION_TOKEN";
    }
}
