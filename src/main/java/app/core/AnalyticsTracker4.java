/*
 * Fans app analytics (screens, events, logins, registrations and purchases) out to Google
 * Analytics, Firebase Analytics, AnalyticsManager and ApptimizeUtil goal events. Flags read from
 * ProjectConfiguration at construction decide which of these backends are used. The Google
 * Analytics tracker and the Firebase instance are created lazily by ensureGoogleAnalytics and
 * ensureFirebase on first use, and they are then seeded with user dimensions and properties from
 * UserProfile. Every public call takes a Context, and a null Context skips both the Google
 * Analytics and the Firebase paths. currentScreen suppresses repeated screen hits, and lastStatus
 * triggers a resend of the user dimensions when the membership changes.
 */
package app.core;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.dradatro.android.common.ProjectConfiguration;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

public class AnalyticsTracker4 implements AnalyticsTracker2 {
	/**
	 * Stays null until ensureGoogleAnalytics succeeds. Code that uses it must call that method
	 * first.
	 */
	protected Tracker tracker;
	protected FirebaseAnalytics firebaseAnalytics;
	protected boolean showToasts;
	protected boolean sessionTrackingEnabled;
	protected boolean googleAnalyticsEnabled;
	protected boolean firebaseEnabled;
	protected boolean stagingEnabled;
	private String currentScreen;
	/**
	 * Membership status at the last app view sent. ensureGoogleAnalytics compares against it to
	 * decide whether to resend the dimensions.
	 */
	private String lastStatus;
	private String goProSource;

	public AnalyticsTracker4() {
		// These defaults are overwritten below, except showToasts. It stays false, so
		// showDebugToast does nothing unless a subclass enables it.
		showToasts = false;
		sessionTrackingEnabled = true;
		googleAnalyticsEnabled = false;
		firebaseEnabled = false;
		stagingEnabled = false;
		ProjectConfiguration config = ProjectConfiguration.getInstance();
		sessionTrackingEnabled = config.isAppSessionTrackingEnabled();
		googleAnalyticsEnabled = config.isGoogleAnalyticsTrackingEnabled();
		firebaseEnabled = config.isFirebaseAnalyticsEnabled();
		// Development builds report to the staging tracker ID instead of the live one.
		stagingEnabled = BuildFlags.isDevelopmentBuild();
	}

	/**
	 * The goal sets are cumulative: Ex0 adds the _ex0 events to the basic pair, and Ex1 adds the
	 * _ex1 events on top of those.
	 */
	private void markRegistrationGoalsBasic(ApptimizeUtil apptimize) {
		apptimize.sendEvent("login_registration_done");
		apptimize.sendEvent("new_user_registration_done");
	}

	private void markRegistrationGoalsEx0(ApptimizeUtil apptimize) {
		apptimize.sendEvent("login_registration_done");
		apptimize.sendEvent("new_user_registration_done");
		apptimize.sendEvent("login_registration_done_ex0");
		apptimize.sendEvent("new_user_registration_done_ex0");
	}

	private void markRegistrationGoalsEx1(ApptimizeUtil apptimize) {
		apptimize.sendEvent("login_registration_done");
		apptimize.sendEvent("new_user_registration_done");
		apptimize.sendEvent("login_registration_done_ex0");
		apptimize.sendEvent("new_user_registration_done_ex0");
		apptimize.sendEvent("login_registration_done_ex1");
		apptimize.sendEvent("new_user_registration_done_ex1");
	}

	/**
	 * Sends one app view that carries user dimensions. A logged-in user gets login date, age,
	 * gender, status and uid. A logged-out user gets only status "logged_out".
	 */
	private void sendAppViewWithUserDimensions() {
		if (!googleAnalyticsEnabled) {
			return;
		}

		UserProfile user = UserProfile.getInstance();
		String uid;
		if (user.isLoggedIn()) {
			uid = user.uidt.getValue();
		} else{
			uid = null;
		}
		// A null uid for a logged-out user clears the user id that an earlier session set on the
		// tracker.
		tracker.set("&uid", uid);

		// Stored before sending, so ensureGoogleAnalytics stays quiet until the status changes
		// again.
		lastStatus = user.membershipStatus.getValue();
		if (user.isLoggedIn()) {
			Date loginDate = new Date(user.userLoginDate.getValue().longValue());
			HitBuilders.AppViewBuilder appViewBuilder = new HitBuilders.AppViewBuilder()
					.setCustomDimension(1, new SimpleDateFormat("yyyy-MM-dd").format(loginDate))
					.setCustomDimension(2, String.valueOf(user.getAge()))
					.setCustomDimension(3, user.gender.getValue())
					.setCustomDimension(4, user.membershipStatus.getValue());

			if (uid != null) {
				appViewBuilder.setCustomDimension(7, uid);
			}

			tracker.send(appViewBuilder.build());
		} else {
			HitBuilders.AppViewBuilder appViewBuilder = (HitBuilders.AppViewBuilder) new HitBuilders.AppViewBuilder()
					.setCustomDimension(4, "logged_out");
			tracker.send(appViewBuilder.build());
		}
	}

	static final void showToast(final Context context, String text) {
		// A duration of 1 is Toast.LENGTH_LONG.
		Toast.makeText(context, text, 1).show();
	}

	/**
	 * Reached only from ensureFirebase when the instance is first created. Later profile changes
	 * are therefore not pushed from here.
	 */
	private void setFirebaseUserProperties() {
		if (!firebaseEnabled) {
			return;
		}

		UserProfile user = UserProfile.getInstance();
		String uid = null;

		if (user.isLoggedIn()) {
			uid = user.uidt.getValue();
			firebaseAnalytics.setUserId(uid);
		}

		if (user.isLoggedIn()) {
			Date loginDate = new Date(user.userLoginDate.getValue().longValue());

			firebaseAnalytics.setUserProperty("dradatro_first_login", new SimpleDateFormat(
					"yyyy-MM-dd", Locale.US).format(loginDate));
			firebaseAnalytics.setUserProperty("dradatro_age", String.valueOf(user.getAge()));
			firebaseAnalytics.setUserProperty("dradatro_gender", user.gender.getValue());
			firebaseAnalytics.setUserProperty("dradatro_status", user.membershipStatus.getValue());
			if (uid != null) {
				firebaseAnalytics.setUserProperty("dradatro_user_id", uid);
			}
		} else {
			firebaseAnalytics.setUserProperty("dradatro_status", "logged_out");
		}
	}

	protected boolean ensureFirebase(Context context) {
		// Returns true once a FirebaseAnalytics instance exists. Returns false if Firebase is
		// disabled or the context is null.
		if (firebaseEnabled && context != null) {
			if (firebaseAnalytics == null) {
				FirebaseAnalytics fa = FirebaseAnalytics.getInstance(context);
				firebaseAnalytics = fa;
				setFirebaseUserProperties();
			}

			return true;
		}

		return false;
	}

	public String getCurrentScreen() {
		return currentScreen;
	}

	@Override
	public void dispatchHits(Context paramContext) {
		if (!ensureGoogleAnalytics(paramContext)) {
			return;
		}

		// Sends a fixed "tamper_detection" event with empty action and label and no value.
		trackEvent(paramContext, "tamper_detection", "", "", null);
	}

	protected boolean ensureGoogleAnalytics(Context context) {
		if ((!googleAnalyticsEnabled) || (context == null)) {
			return false;
		}

		// The first successful call builds the tracker and sends the initial app view.
		if (tracker == null) {
			String trackerId = context.getString(
					(stagingEnabled) ?
							AppResources.FlavorStrings.flavor_google_analytics_id_staging
							: AppResources.FlavorStrings.flavor_google_analytics_id_live
			);
			String appName =  getAppName(context);
			// Returning without assigning tracker means the next call tries again.
			if (trackerId == null) {
				return false;
			}
			tracker = GoogleAnalytics.getInstance(context).newTracker(trackerId);
			tracker.setAppName(appName);
			sendAppViewWithUserDimensions();
		} else if (!UserProfile.getInstance().membershipStatus.getValue().equals(lastStatus)) {
			// membership status changed since the last app view, so resend the user dimensions
			sendAppViewWithUserDimensions();
		}
		return true;
	}
	
	@NonNull
	public String getLoginTypeName(int loginType) {
		// Unknown codes map to "none". For example, 3 gives "gplus", while -1 and 7 both give
		// "none".
		String methodName = "none";
		switch (loginType) {
			case 1:
				methodName = "dradatro";
				break;
			case 2:
				methodName = "facebook";
				break;
			case 3:
				methodName = "gplus";
				break;
			case 4:
				methodName = "skip";
				break;
			case 5:
				methodName = "docomo";
				break;
			case 6:
				methodName = "google";
				break;
		}
		return methodName;
	}

	protected void showDebugToast(Context context, String info) {
		if (!showToasts) {
			return;
		}

		try {
			// An Activity context lets the toast be posted to its UI thread. Any other context
			// shows it on the calling thread.
			if (context instanceof Activity) {
				((Activity) context).runOnUiThread(new ContextStringTask(context, info));
			} else {
				Toast.makeText(context, info, 1).show();
			}
		} catch (Exception e) {
			Logger.log("DradatroCommonTracker", e.getMessage());
		}
	}

	public boolean isSessionTrackingEnabled() {
		return sessionTrackingEnabled;
	}

	@Override
	public void setCustomMetric(Context context, int loginType) {
		// This "conflicting_user" event is sent on every call while Google Analytics is available,
		// even when loginType is -1.
		if (ensureGoogleAnalytics(context)) {
			trackEvent(context, "login", getLoginTypeName(loginType), "conflicting_user", null);
		}
		
		if ((ensureGoogleAnalytics(context)) && (loginType != -1)) {
			final Setting<Boolean> conflictingUserFlag = AppPreferences.getInstance().conflictingUserFlag;
			// The persisted flag limits the "error.conflicting_user" event, which carries the
			// stored conflicting user id as its value, to a single send.
			if (!conflictingUserFlag.get()) {
				conflictingUserFlag.set(true);
				Long conflictingUserId = (long) AppPreferences.getInstance().conflictingUserId.get().intValue();
				trackEvent(context, "login", getLoginTypeName(loginType), "error.conflicting_user", conflictingUserId);
			}
		}
	}

	@Override
	public void setExceptionReporting(Context context, int loginType, boolean trackLoginTypeSelection, String exceptionDescription, boolean fatal) {
		// The login event is labelled with the caller's description. The ApptimizeUtil login goals
		// below are sent whether or not Google Analytics ran.
		if ((ensureGoogleAnalytics(context)) && (loginType != -1)) {
			trackEvent(context, "login", getLoginTypeName(loginType), exceptionDescription, null);
		}

		if (ProjectConfiguration.getInstance().isApptimizeEnabled()) {
			ApptimizeUtil apptimizeUtil = ApptimizeUtil.getInstance();
			apptimizeUtil.sendEvent("login_registration_done");
			apptimizeUtil.sendEvent("existing_user_login_done");
			switch (loginType) {
				case 1:
					apptimizeUtil.sendEvent("existing_user_login_done_email");
					break;
				case 2:
					apptimizeUtil.sendEvent("existing_user_login_done_facebook");
					break;
				case 3:
				// Login types 3 and 6 both count as the Google goal. Types with no case send only
				// the two generic events above.
				case 6:
					apptimizeUtil.sendEvent("existing_user_login_done_google");
					break;
			}
		}
	}

	@Override
	public void showMessage(Activity activity, final AlertEvent event) {
		// A successful event is wrapped as an Action named by its message with its extras as
		// params. Otherwise only the extras are passed to EventBus2.
		if (event.isSuccess()) {
			EventBus2.INSTANCE.sendEvent(new Action() {

				@Nullable
				@Override
				public Map<String, Object> getParams() {
					return event.getExtras();
				}

				@NonNull
				@Override
				public String getName() {
					return event.getMessage();
				}
			});
		} else {
			EventBus2.INSTANCE.setAttributes(event.getExtras());
		}
	}

	@Override
	public void trackDimension(Context context, int loginType, String method) {
		// A registration without a uidt records a synthetic stack trace, tagged with the login
		// type, so the calling path can be found.
		if (TextUtils.isEmpty(UserProfile.getInstance().uidt.getValue())) {
			StringWriter sw = new StringWriter();
			java.lang.Exception stacktrace = new java.lang.Exception("StackTrace: (loginType: " + loginType + ")");
			stacktrace.printStackTrace(new PrintWriter(sw));
			String value = sw.toString();

			ErrorReporter.recordEvent("user_register_uidt_missing", new KeyValuePair("rt_stacktrace", value));
		}

		if (sessionTrackingEnabled) {
			AnalyticsManager.getInstance().trackRegistration();
		}

		if (!ProjectConfiguration.getInstance().isApptimizeEnabled()) {
			return;
		}

		ApptimizeUtil apptimizeUtil = ApptimizeUtil.getInstance();
		// Picks the goal set by day count: 0 sends the basic pair, 1 sends Ex0 and 2 or more send
		// Ex1. A negative count sends no goal events.
		int daysSinceUpdate = CommonUtils.daysSince();
		if (daysSinceUpdate == 0) {
			markRegistrationGoalsBasic(apptimizeUtil);
		} else if (daysSinceUpdate == 1) {
			markRegistrationGoalsEx0(apptimizeUtil);
		} else if (daysSinceUpdate >= 2) {
			markRegistrationGoalsEx1(apptimizeUtil);
		}
		// Login types 3 and 6 share the Google registration event. Other types add nothing beyond
		// the goals above.
		if (loginType != -1) {
			switch (loginType) {

				case 1:
					apptimizeUtil.sendEvent("new_user_registration_done_email");
					break;
				case 2:
					apptimizeUtil.sendEvent("new_user_registration_done_facebook");
					break;
				case 3:
				case 6:
					apptimizeUtil.sendEvent("new_user_registration_done_google");
					break;


			}
		}
	}

	public void trackCategorizedEvent(Context context, String category, double value, String action, String identifier, String description) {
		// The description becomes the custom event passed to sendEventHit.
		sendEventHit(context, category, value, action, identifier, description);
	}

	public void trackGoPro(Context context, String source) {
		goProSource = source;
		if (!ensureGoogleAnalytics(context)) {
			return;
		}
		trackEvent(context, "go_pro", "click", source, null);
	}

	@Override
	public void trackEvent(Context context, String category, String action, String label, Long value) {
		// The message is built and toasted before the flag check, so debug toasts appear even with
		// both backends off.
		String eventMessage = "event: category:" + category + "   action: " + action + "  label: " + label + " value:" + value;
		showDebugToast(context, eventMessage);
		if (!googleAnalyticsEnabled && !firebaseEnabled) {
			return;
		}
		Logger.log("DradatroCommonTracker", eventMessage);
		// ensureGoogleAnalytics may itself first send an app view, either on tracker creation or
		// after a status change.
		if (ensureGoogleAnalytics(context)) {
			HitBuilders.EventBuilder builder = new HitBuilders.EventBuilder().setCategory(category).setAction(action).setLabel(label);
			if (value != null) {
				builder.setValue(value);
			}
			tracker.send(builder.build());

		}
		// The Firebase event name is the category, and the label, action and optional value go
		// into its bundle.
		if (ensureFirebase(context)) {
			Bundle bundle = new Bundle();

			if (value != null) {
				bundle.putLong("value", value);
			}

			bundle.putString("label", label);
			bundle.putString("action", action);

			firebaseAnalytics.logEvent(category, bundle);
		}
	}

	public void trackAppEvent(Context paramContext, String paramString, double paramDouble, String paramString1, String paramString2) {
		// Same as trackCategorizedEvent, but with no custom event.
		sendEventHit(paramContext, paramString, paramDouble, paramString1, paramString2, null);
	}

	public void trackCrossPromo(Context context, String label) {
		if (!ensureGoogleAnalytics(context)) {
			return;
		}
		trackEvent(context, "cross_promo", "show", label, null);
	}

	@Override
	public void trackEventWithProperties(Context context, String category, String eventName, Map<String, String> properties) {
		// Goes straight to AnalyticsManager and is not gated by any of this class's flags.
		RequestContext data = AnalyticsManager.buildEventData(context);
		AnalyticsManager.getInstance().trackUsageInteraction(category, eventName, properties, data);
	}

	@Override
	public void trackScreen(Context context, String screenName) {
		if (isSessionTrackingEnabled()) {
			// AnalyticsManager is told the screen on every call, including repeats that return
			// just below.
			AnalyticsManager.getInstance().setCurrentScreen(screenName);
		}

		// Consecutive calls with the same name send only one hit. For example, "home", "home",
		// "map" sends hits for home and map.
		if (this.currentScreen != null && this.currentScreen.equals(screenName)) {
			return;
		}
		currentScreen = screenName;

		if (!TextUtils.isEmpty(screenName)) {
			EventBus2.INSTANCE.tagScreen(screenName);
		}

		String screenMessage = "screen:" + screenName;
		showDebugToast(context, screenMessage);
		// Because of this return, the Firebase "screen_view" below is logged only when Google
		// Analytics is enabled.
		if (!googleAnalyticsEnabled) {
			return;
		}
		Logger.log("DradatroCommonTracker", screenMessage);
		if (ensureGoogleAnalytics(context)) {
			tracker.setScreenName(screenName);
			tracker.send(new HitBuilders.AppViewBuilder().build());
		}
		if (ensureFirebase(context)) {

			Bundle bundle = new Bundle();
			bundle.putString("screen_name", screenName);

			firebaseAnalytics.logEvent("screen_view", bundle);
		}
	}

	protected String getAppName(Context context) {
		return context.getString(AppResources.FlavorStrings.flavor_google_analytics_app_name);
	}

	private void sendEventHit(Context context, String event, double value, String currency, String tid, @Nullable String customEvent) {

		// Does nothing when session tracking is off or currency is null.
		if (!ProjectConfiguration.getInstance().isAppSessionTrackingEnabled() || currency == null)
			return;

		// The currency argument decides the route: a product accepted by NameUtils.isRtptProduct
		// is tracked as a trial start, anything else as a purchase.
		if (NameUtils.isRtptProduct(currency))
			AnalyticsManager.getInstance().trackTrialStarted(currency, event, value, customEvent);
		else
			AnalyticsManager.getInstance().trackPurchase(currency, event, value, customEvent);
	}

}
