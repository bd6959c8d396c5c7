/*
 * Tracks app sessions, purchases, trials, registrations, core activities and usage interactions
 * through the Adjust SDK, and decides when a new "AppSession" event is due. Activity lifecycle
 * callbacks feed the foreground and activity counters, which mark the app as backgrounded and
 * record a pause time. setCurrentScreen then runs shouldTrackSession against that shared state.
 * Every tracking path builds a RequestContext with buildEventData and ends in
 * trackEventWithCallback, which looks up an event token, attaches callback parameters and sends
 * the event. initialize must run first, because it stores the application context that the track
 * methods check and that buildEventData needs.
 */
package app.core;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.telephony.TelephonyManager;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.AdjustEvent;
import com.adjust.sdk.LogLevel;
import com.adjust.sdk.OnAttributionChangedListener;
import com.adjust.sdk.OnDeeplinkResponseListener;
import com.dradatro.android.common.ProjectConfiguration;

import java.util.HashMap;
import java.util.Map;

public class AnalyticsManager implements LifecycleHandler {
    /**
     * Created on the first getInstance call; every later call returns this same object.
     */
    private static AnalyticsManager instance = null;
    /**
     * Screen name last passed to setCurrentScreen. Only "main" and "activity_tab" can start a
     * session, and an app kill resets it to "".
     */
    private String currentScreen;
    private boolean appSessionActive;
    /**
     * Set together with activityRunning by setSessionPending. While it is true, shouldTrackSession
     * never returns true from its pending-session branch.
     */
    private boolean sessionPending;
    /**
     * User id seen at the last AppSession. A different current id on a main screen starts a new
     * session.
     */
    private String lastUserId;
    private Context appContext;
    /**
     * Stays -1 until a tracked event records the pro state from isChp as 1 or 0.
     */
    private int lastProState = -1;
    private boolean activityRunning;
    /**
     * foregroundCount follows the start and stop callbacks, and activityCount follows the create
     * and destroy callbacks.
     */
    private int foregroundCount, activityCount;
    private boolean inBackground = false;
    /**
     * Wall-clock millis when the last activity was destroyed during an active session. -1 means no
     * pause was recorded, and shouldTrackSession treats that as the five-minute window having
     * passed.
     */
    private long pauseTimestamp = -1;
    /**
     * Compared on each destroy to tell an orientation-change recreate apart from the app leaving.
     */
    private int lastOrientation = Configuration.ORIENTATION_PORTRAIT;
    /**
     * coreActivityTracked limits CoreActivity to one per session. pendingNewSession defers a
     * session to the next trackCoreActivity call.
     */
    private boolean coreActivityTracked, skipNextSession = false, pendingNewSession, loggedOut;

    private TrackingListener trackingListener;

    /**
     * Seeds lastUserId and loggedOut from the stored profile, so the first screen check compares
     * against the user present at creation.
     */
    public AnalyticsManager() {
        final UserProfile userProfile = UserProfile.getInstance();
        lastUserId = userProfile.uidt.get();
        loggedOut = !userProfile.isLoggedIn();
    }

    public static AnalyticsManager getInstance() {
        if (instance == null) {
            instance = new AnalyticsManager();
        }
        return instance;
    }

    /**
     * Handles the case where the last started activity stops after decrementActivityCount has
     * already flagged the background. The app is then treated as killed and every session flag is
     * reset, so the next main screen starts fresh. Example: with inBackground true,
     * foregroundCount going from 1 to 0 clears appSessionActive, sessionPending and currentScreen.
     */
    public void decrementForegroundCount() {
        --foregroundCount;
        if (inBackground && foregroundCount <= 0) {
            if (activityCount > 0) {
                Logger.error("AdjustTracker", "App killed, activitycount: " + activityCount);
            } else {
                Logger.info("AdjustTracker", "App killed");
            }
            pauseTimestamp = -1;
            appSessionActive = false;
            sessionPending = false;
            activityRunning = false;
            skipNextSession = false;
            currentScreen = "";
            inBackground = false;
        }
    }

    public void incrementForegroundCount() {
        ++foregroundCount;
    }

    /**
     * Each lifecycle callback acts only when app session tracking is enabled. Pause and resume are
     * forwarded to the Adjust SDK, start and stop drive foregroundCount, and create and destroy
     * drive activityCount.
     */
    @Override
    public void onActivityPaused(Activity activity) {
        if (ProjectConfiguration.getInstance().isAppSessionTrackingEnabled()) {
            pauseSdk();
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        if (ProjectConfiguration.getInstance().isAppSessionTrackingEnabled()) {
            resumeSdk();
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        if (ProjectConfiguration.getInstance().isAppSessionTrackingEnabled()) {
            incrementForegroundCount();
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (ProjectConfiguration.getInstance().isAppSessionTrackingEnabled()) {
            decrementForegroundCount();
        }
    }

    @Override
    public void onActivityCreated(Activity activity) {
        if (ProjectConfiguration.getInstance().isAppSessionTrackingEnabled()) {
            lastOrientation = activity.getResources().getConfiguration().orientation;
            incrementActivityCount();
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (ProjectConfiguration.getInstance().isAppSessionTrackingEnabled()) {
            decrementActivityCount();
        }
    }

    public void incrementActivityCount() {
        ++activityCount;
        Logger.info("AdjustTracker", "App started, activityCount: " + activityCount);
    }


    /**
     * Reads the orientation from appContext, so initialize must have run before the first activity
     * is destroyed.
     */
    public void decrementActivityCount() {
        --activityCount;
        // An orientation change destroys the activity without the app going to the background
        int currentOrientation = appContext.getResources().getConfiguration().orientation;
        Logger.info("AdjustTracker", "Orientation: " + currentOrientation);
        // Same orientation means a real destroy. With no activities left the app counts as
        // backgrounded, and if a session was active the pause time starts the five-minute window.
        // Example: one activity left, it is destroyed, the count drops to 0 and inBackground
        // becomes true.
        if (lastOrientation == currentOrientation) {
            if (activityCount <= 0) {
                if (appSessionActive) {
                    pauseTimestamp = System.currentTimeMillis();
                }
                inBackground = true;
                Logger.info("AdjustTracker", "App paused" + ", activityCount: " + activityCount);
            } else {
                inBackground = false;
                Logger.info("AdjustTracker", "App not paused, activityCount: " + activityCount);
            }
        } else {
            // A changed orientation means the activity is being recreated, so the background flag
            // is left alone and the new orientation becomes the reference.
            Logger.info("AdjustTracker", "App not paused: Orientation changed");
            lastOrientation = currentOrientation;
        }
    }

    /**
     * Decides whether the current screen starts a new AppSession. The checks run in priority order
     * and the first matching branch wins. Several branches change state as they go, clearing
     * loggedOut or inBackground or setting pendingNewSession, so two calls in a row can answer
     * differently. Example: on "main", same user, nothing pending, backgrounded six minutes ago
     * with activityCount 1, the result is true.
     */
    private boolean shouldTrackSession() {
        String userId = UserProfile.getInstance().uidt.get();
        if ("main".equals(currentScreen) || "activity_tab".equals(currentScreen)) {
            if (skipNextSession) {
                skipNextSession = false;
            } else if (loggedOut) {
                loggedOut = false;
                inBackground = false;
                return true;
            } else if (!lastUserId.equals(userId)) {
                return true;
            } else if (sessionPending) {
                if (activityRunning) {
                    Logger.info("AdjustTracker", "No Session tracked: Activity running");
                    return false;
                } else if (inBackground) {
                    pendingNewSession = true;
                    inBackground = false;
                    Logger.info("AdjustTracker", "No Session tracked: Next CoreActivity will track new Session");
                    return false;
                } else if (appSessionActive) {
                    Logger.info("AdjustTracker", "No Session tracked: AppSession active");
                    return false;
                }
            } else if (inBackground) {
                // a new session needs at least 5 minutes in the background
                if (pauseTimestamp == -1 || pauseTimestamp + 300000 <= System.currentTimeMillis()) {
                    // More than one live activity means the main screen is not the only one open,
                    // so no session is started.
                    if (activityCount <= 1) {
                        appSessionActive = false;
                        inBackground = false;
                        return true;
                    } else {
                        Logger.info("AdjustTracker", "No Session tracked: multiple screens open");
                    }
                } else {
                    Logger.info("AdjustTracker", "No Session tracked: 5 minutes not passed");
                    // Keeps the session marked active, so later visits within the window also skip
                    // tracking.
                    appSessionActive = true;
                }
            } else if (appSessionActive) {
                Logger.info("AdjustTracker", "No Session tracked: AppSession active");
                return false;
            } else {
                return true;
            }
        } else {
            // Any other screen returns false. Visiting "register" also clears skipNextSession.
            if ("register".equals(currentScreen)) {
                skipNextSession = false;
            }
            Logger.info("AdjustTracker", "No Session tracked: Not on mainscreen: " + currentScreen);
        }
        return false;
    }

    /**
     * Copies the request context's fields into Adjust callback parameters; a null context leaves
     * the event untouched. uidt is sent only while the user is not logged out. iap and sid are
     * added only for InAppPurchase and TrialStarted, and ptr only for purchases whose iap contains
     * "gold". Returns the same event that was passed in.
     */
    private AdjustEvent addCallbackParameters(String name, RequestContext requestContext, AdjustEvent event) {
        if (requestContext != null) {
            event.addCallbackParameter("cv", requestContext.getCv());
            if (!loggedOut) {
                event.addCallbackParameter("uidt", requestContext.getUidt());
            }
            event.addCallbackParameter("tzo", requestContext.getTzo());
            event.addCallbackParameter("appv", requestContext.getAppv());
            event.addCallbackParameter("chp", String.valueOf(requestContext.isChp()));
            if (requestContext.getPhp() != null) {
                event.addCallbackParameter("php", String.valueOf(requestContext.getPhp()));
            }
            event.addCallbackParameter("dna", requestContext.getDna());
            event.addCallbackParameter("dcid", String.valueOf(requestContext.getDcid()));
            if ("InAppPurchase".equals(name)) {
                event.addCallbackParameter("iap", requestContext.getIap());
                if (requestContext.getIap().contains("gold")) {
                    event.addCallbackParameter("ptr", requestContext.getPtr());
                }
                if (requestContext.getSid() != null) {
                    event.addCallbackParameter("sid", requestContext.getSid());
                }
            } else if ("TrialStarted".equals(name)) {
                if (requestContext.getIap() != null) {
                    event.addCallbackParameter("iap", requestContext.getIap());
                }
                if (requestContext.getSid() != null) {
                    event.addCallbackParameter("sid", requestContext.getSid());
                }
            }
            event.addCallbackParameter("ucam", requestContext.getUcam());
            event.addCallbackParameter("usrc", requestContext.getUsrc());
            event.addCallbackParameter("umed", requestContext.getUmed());
            event.addCallbackParameter("ucon", requestContext.getUcon());
            event.addCallbackParameter("uter", requestContext.getUter());
            event.addCallbackParameter("uatt_ts", requestContext.getUattTs());
            event.addCallbackParameter("exp", requestContext.getExp());
        }
        return event;
    }

    /**
     * Picks a device-type code from the first check that matches, in this order: emulator model
     * names, the connected-smartwatch flag, a tablet, then any telephony radio. If none matches it
     * returns 0.
     */
    private static int getDeviceType(Context context) {
        if (Build.MODEL.contains("sdk") || Build.MODEL.contains("Emulator")) {
            return 9;
        } else if (TrackingSettings.smartwatchConnected.get()) {
            return 4;
        } else if (DeviceUtil.isTablet(context)) {
            return 2;
        } else if (((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getPhoneType() != TelephonyManager.PHONE_TYPE_NONE) {
            return 1;
        }
        return 0;
    }

    /**
     * Builds a fresh RequestContext from the current user profile, app version, pro flag, device
     * and stored campaign settings. Each call reads current values, so campaign data saved by
     * parseUtmParameters appears in every event built afterwards.
     */
    public static RequestContext buildEventData(Context context) {
        UserProfile userProfile = UserProfile.getInstance();
        RequestContext result = new RequestContext();
        result.setPlatform(1);
        result.setUidt(userProfile.uidt.get());
        result.setUserSession();
        AppVersion versionInfo = AppVersion.getInstance(context);
        result.setAppVersion(versionInfo.versionName);
        result.setPro(ProjectConfiguration.getInstance().isPro());
        result.setDeviceModel(Build.MODEL);
        result.setDeviceType(getDeviceType(context));
        result.setCampaign(TrackingSettings.campaign.get());
        result.setSource(TrackingSettings.source.get());
        result.setMedium(TrackingSettings.medium.get());
        result.setContent(TrackingSettings.content.get());
        result.setTerm(TrackingSettings.term.get());
        result.setAttTimestamp(TrackingSettings.attTimestamp.get());
        result.setPremiumTrigger(TrackingSettings.premiumTrigger.get());
        result.setEnrolledExperiments(TrackingSettings.enrolledExperiments.get());
        return result;
    }

    /**
     * Adds the interaction name and type, then every entry of extra, as callback parameters. A
     * null or empty map adds only the first two.
     */
    static final void addUsageParameters(String name, String type, Map<String, String> extra, AdjustEvent event) {
        event.addCallbackParameter("usage_interaction_name", name);
        event.addCallbackParameter("usage_interaction_type", type);
        if (extra != null && !extra.isEmpty()) {
            for (Map.Entry<String, String> entry : extra.entrySet()) {
                event.addCallbackParameter(entry.getKey(), entry.getValue());
            }
        }
    }

    /**
     * Splits a query on "&" and then "=", keeping only pairs that have a value. Example:
     * "utm_source=a&utm_medium&x=1=2" yields {utm_source=a, x=1}. A later duplicate key overwrites
     * an earlier one.
     */
    @NonNull
    private Map<String, String> parseQuery(final String utmString) {
        final Map<String, String> utmParameters = new HashMap<>();
        final String[] split = utmString.split("&");
        for (final String aSplit : split) {
            final String[] s = aSplit.split("=");
            if (s.length > 1) {
                utmParameters.put(s[0], s[1]);
            }
        }
        return utmParameters;
    }

    /**
     * Keeps the application context rather than the given one, then starts the Adjust SDK in
     * sandbox or production, with verbose logging only in sandbox. A preinstalled app gets a
     * separate default tracker token. Until this runs, the track methods log an error and drop
     * their event.
     */
    public void initialize(Context context, boolean sandbox, @Nullable OnDeeplinkResponseListener deeplinkListener,
                           @NonNull OnAttributionChangedListener attributionListener) {
        appContext = context.getApplicationContext();
        String environment = !sandbox ? AdjustConfig.ENVIRONMENT_PRODUCTION : AdjustConfig.ENVIRONMENT_SANDBOX;
        ProjectConfiguration pc = ProjectConfiguration.getInstance();
        String appToken = pc.getAdjustToken();
        AdjustConfig config = new AdjustConfig(appContext, appToken, environment);
        // Lets the SDK send events while the app is in the background.
        config.setSendInBackground(true);

        if (sandbox) {
            config.setLogLevel(LogLevel.VERBOSE);
        }
        config.setOnDeeplinkResponseListener(deeplinkListener);
        config.setOnAttributionChangedListener(attributionListener);
        if (CommonUtils.isAppPreinstalled(context)) {
            config.setDefaultTracker(pc.getAdjustAppPreInstalledToken());
        }
        Adjust.onCreate(config);
    }

    /**
     * Each screen change re-evaluates the session rules. When a session is tracked,
     * coreActivityTracked is cleared so the new session can record one CoreActivity.
     */
    public void setCurrentScreen(String currentScreen) {
        this.currentScreen = currentScreen;
        Logger.info("AdjustTracker", "Current screen: " + currentScreen);
        if (shouldTrackSession()) {
            trackEvent("AppSession", buildEventData(appContext));
            coreActivityTracked = false;
        }
    }

    /**
     * Sends TrialStarted with product, order, price and currency on top of the base event data. It
     * only logs when initialize has not run.
     */
    public void trackTrialStarted(String productId, String orderId, double price, String currency) {
        if (appContext == null) {
            Logger.error("AdjustTracker", "AdjustTracker not initialized");
        } else {
            RequestContext requestContext = buildEventData(appContext);
            requestContext.setProductId(productId);
            requestContext.setOrderId(orderId);
            requestContext.setPrice(price);
            requestContext.setCurrency(currency);
            getInstance().trackEvent("TrialStarted", requestContext);
        }
    }

    /**
     * Stores UTM values from a referrer or deeplink query in TrackingSettings, returning early on
     * a null referrer or when tracking is disabled. Only strings containing "utm" are parsed. A
     * missing key is stored as "not_set", except that a deeplink's missing source and medium
     * become "referral" and "unknown". Example: deeplink "utm_campaign=spring" gives campaign
     * spring, source referral, medium unknown, and content and term not_set.
     */
    public void parseUtmParameters(final String referrer, final boolean fromDeeplink, boolean firstRun) {
        if (referrer == null) {
            return;
        }
        final boolean doNotTrack = AppState.getInstance().trackingDisabled.get();
        if (doNotTrack) {
            return;
        }
        if (referrer.contains("utm")) {
            final Map<String, String> utmParameters = parseQuery(referrer);
            if (utmParameters.containsKey("utm_source")) {
                TrackingSettings.source.set(utmParameters.get("utm_source"));
            } else {
                if (fromDeeplink) {
                    TrackingSettings.source.set("referral");
                } else {
                    TrackingSettings.source.set("not_set");
                }
            }
            if (utmParameters.containsKey("utm_campaign")) {
                TrackingSettings.campaign.set(utmParameters.get("utm_campaign"));
            } else {
                TrackingSettings.campaign.set("not_set");
            }
            if (utmParameters.containsKey("utm_medium")) {
                TrackingSettings.medium.set(utmParameters.get("utm_medium"));
            } else {
                if (fromDeeplink) {
                    TrackingSettings.medium.set("unknown");
                } else {
                    TrackingSettings.medium.set("not_set");
                }
            }
            if (utmParameters.containsKey("utm_content")) {
                TrackingSettings.content.set(utmParameters.get("utm_content"));
            } else {
                TrackingSettings.content.set("not_set");
            }
            if (utmParameters.containsKey("utm_term")) {
                TrackingSettings.term.set(utmParameters.get("utm_term"));
            } else {
                TrackingSettings.term.set("not_set");
            }
            // The attribution time is stored in whole seconds.
            TrackingSettings.attTimestamp.set(String.valueOf(System.currentTimeMillis() / 1000L));
        }
        // On a first-run deeplink, the five stored campaign fields are joined with '|' into the
        // premium trigger, e.g. "spring|referral|unknown|not_set|not_set". This uses the stored
        // values even when the referrer had no utm keys.
        if (fromDeeplink && firstRun) {
            TrackingSettings.premiumTrigger.set(TrackingSettings.campaign.get() + '|'
                    + TrackingSettings.source.get() + '|' + TrackingSettings.medium.get() + '|' +
                    TrackingSettings.content.get() + '|' + TrackingSettings.term.get());
        }
    }

    public void pauseSdk() {
        Adjust.onPause();
    }

    public void resumeSdk() {
        Adjust.onResume();
    }

    /**
     * Works like trackTrialStarted but sends InAppPurchase. In trackEventWithCallback its amount
     * and currency also become the event revenue.
     */
    public void trackPurchase(String productId, String orderId, double paidAmount, @Nullable String paidCurrency) {
        if (appContext == null) {
            Logger.error("AdjustTracker", "AdjustTracker not initialized");
        } else {
            RequestContext requestContext = buildEventData(appContext);
            requestContext.setProductId(productId);
            requestContext.setOrderId(orderId);
            requestContext.setPrice(paidAmount);
            requestContext.setCurrency(paidCurrency);
            getInstance().trackEvent("InAppPurchase", requestContext);
        }
    }

    /**
     * This path never counts as a first run, so it never sets the premium trigger.
     */
    public void trackDeeplink(String utmString, boolean fromDeeplink) {
        parseUtmParameters(utmString, fromDeeplink, false);
    }

    /**
     * Clears loggedOut before the initialization check. Even a call made before initialize lets
     * later events carry uidt and stops the logged-out session rule from firing.
     */
    public void trackRegistration() {
        loggedOut = false;
        if (appContext == null) {
            Logger.error("AdjustTracker", "AdjustTracker not initialized");
        } else {
            trackEvent("Registration", buildEventData(appContext));
        }
    }

    /**
     * Ends any running activity. If the app came back from the background during a pending
     * session, it first sends the deferred AppSession and reopens the CoreActivity slot. It then
     * sends CoreActivity once per session unless duration is below minDuration; a minDuration of
     * -1 disables that check. Example: duration 30 with minDuration 60 is skipped, while duration
     * 30 with minDuration -1 is tracked.
     */
    public void trackCoreActivity(long duration, long minDuration) {
        if (appContext == null) {
            Logger.error("AdjustTracker", "AdjustTracker not initialized");
        } else {
            activityRunning = false;
            if (pendingNewSession) {
                trackEvent("AppSession", buildEventData(appContext));
                pendingNewSession = false;
                appSessionActive = true;
                coreActivityTracked = false;
            }
            RequestContext requestContext;
            if (!coreActivityTracked) {
                if (duration < minDuration && minDuration != -1) {
                    Logger.info("AdjustTracker", "No CoreActivity tracked: Activity too short");
                } else {
                    requestContext = buildEventData(appContext);
                    trackEvent("CoreActivity", requestContext);
                    coreActivityTracked = true;
                }
            } else {
                Logger.info("AdjustTracker", "No CoreActivity tracked: Session has already a CoreActivity");
            }
        }
    }

    /**
     * Marks an activity as running or finished. It also clears the pause time, so a later
     * background check treats the five-minute window as passed.
     */
    public void setSessionPending(boolean sessionPending) {
        this.activityRunning = sessionPending;
        this.sessionPending = sessionPending;
        pauseTimestamp = -1;
    }

    /**
     * Sends UsageInteraction, passing a UsageInteractionCallback built from the name, type and
     * extra map as the event customizer.
     */
    public void trackUsageInteraction(String usageInteractionName, String interactionType, Map<String, String> extra, RequestContext requestContext) {
        trackEventWithCallback("UsageInteraction", requestContext, new UsageInteractionCallback(usageInteractionName, interactionType, extra));
    }

    /**
     * Any change to the login state clears the active-session flag, so the next main screen may
     * track a new session.
     */
    public void setLoggedOut(boolean loggedOut) {
        this.loggedOut = loggedOut;
        appSessionActive = false;
        Logger.info("AdjustTracker", "User logged out: " + loggedOut);
    }

    public void trackEvent(String name, RequestContext requestContext) {
        trackEventWithCallback(name, requestContext, null);
    }

    /**
     * Central send path. A CoreActivity is dropped once one has been tracked this session. An
     * AppSession resets the pause time, marks the session active and records the current user.
     * Without a configured token the local state still changes but nothing is sent, and invalid
     * events are skipped too. SDK exceptions are logged, and the listener is told only after a
     * send that did not throw.
     */
    public void trackEventWithCallback(String name, RequestContext requestContext, @Nullable EventCustomizer callback) {
        if (requestContext == null) {
            Logger.info("AdjustTracker", "no custom data field");
        }
        // On the first event the php field is cleared. After that, it carries the pro state
        // recorded from the previous event.
        if (requestContext != null && lastProState == -1) {
            requestContext.setPhp(null);
            lastProState = requestContext.getPhp() != null ? (requestContext.getPhp() ? 1 : 0) : -1;
        } else if (requestContext != null) {
            requestContext.setPhp(lastProState == 1);
        }
        // only one CoreActivity per session
        if (!"CoreActivity".equals(name) || !coreActivityTracked) {
            if ("CoreActivity".equals(name) && !coreActivityTracked) {
                coreActivityTracked = true;
            }
            if ("AppSession".equals(name)) {
                pauseTimestamp = -1;
                appSessionActive = true;
                lastUserId = UserProfile.getInstance().uidt.get();
            }
            Logger.info("AdjustTracker", "Tracked " + name);
            String eventToken = ProjectConfiguration.getInstance().getAdjustEventToken(name);
            if (eventToken != null) {
                AdjustEvent event = new AdjustEvent(eventToken);
                addCallbackParameters(name, requestContext, event);
                if ("InAppPurchase".equals(name)) {
                    event.setRevenue(requestContext.revenue, requestContext.currency);
                }
                if (callback != null) {
                    callback.customize(event);
                }
                if (event.isValid()) {
                    try {
                        Adjust.trackEvent(event);
                        if (trackingListener != null) {
                            trackingListener.onTracked(name, requestContext);
                        }
                    } catch (Exception e) {
                        Logger.error("AdjustTracker", "Adjust-Tracking exception " + e.getMessage());
                    }
                }
            }
            // Records the current pro flag so that the next event reports it as php.
            if (requestContext != null) {
                lastProState = requestContext.isChp() ? 1 : 0;
            }
        }
    }

    /**
     * Applied to the event after the standard parameters are added and before validation and
     * sending.
     */
    public interface EventCustomizer {
        void customize(AdjustEvent event);
    }

    /**
     * Receives the event name and its context after each event the SDK accepted without throwing.
     */
    public interface TrackingListener {
        void onTracked(@Nullable String eventName, @Nullable RequestContext params);
    }
}
