/*
 * Static helpers that record login and registration events, errors and provider metrics through
 * the app's error reporter and analytics tracker. The error helpers first record a plain User
 * event for the flow. They then record a named error event with the provider and error code as
 * key-value pairs.
 */
package app.core;

import com.dradatro.android.appcontextprovider.RtApplication;

public class UserTracker {

	public static void trackRegistrationFailure(int errorCode, String authProvider) {
		trackRegistrationError(errorCode, authProvider);
	}


	public static void trackAuthentication(int authProvider, boolean successfullyFailures, boolean isRegistration) {

		if (isRegistration) {
			trackUserEvent("registration");
			AnalyticsProvider.getInstance().getTracker().trackDimension(RtApplication.getInstance(),authProvider, null);
		}
		else {
			trackUserEvent("login");
			// On login, the exception-reporting call is skipped when no tracker is available.
			if(AnalyticsProvider.getInstance().getTracker()!=null)
				AnalyticsProvider.getInstance().getTracker().setExceptionReporting(RtApplication.getInstance(),authProvider,successfullyFailures, null, isRegistration);
		}
	}

	public static void sendLoginRequest(int provider) {
		AnalyticsProvider.getInstance().getTracker().setCustomMetric(RtApplication.getInstance(), provider);
	}

	public static void trackLoginErrorForProvider(int errorCode, int provider) {
		// Provider ids 1, 2, 3, 5 and 6 map to fixed names. Any other id, such as 4, is reported
		// with an empty provider name.
		String providerAsString = "";
		switch (provider) {
			case 1:
				providerAsString = "dradatro";
				break;
			case 2:
				providerAsString = "facebook";
				break;
			case 3:
				providerAsString = "google_plus";
				break;
			case 5:
				providerAsString = "docomo";
				break;
			case 6:
				providerAsString = "google";
				break;
			default:
				break;
		}
		trackLoginError(errorCode, providerAsString);
	}

	public static void trackUserEvent(String params) {
		ErrorReporter.recordEvent(params, "User");
	}

	public static void trackUserEventWithParams(String name, String message, KeyValuePair... params) {
		ErrorReporter.recordEvent(name, "User");
		// The first call records the name under the User category, and the second records the
		// message with the given pairs.
		ErrorReporter.recordEvent(message, params);
	}

	public static void trackUserError(String user, String message, Exception e) {
		ErrorReporter.recordEvent(user, "User");
		ErrorReporter.recordHandledException(message, e);
	}

	public static void trackRegistrationError(int errorCode, String authProvider) {
		// A registration error goes out as a registration User event followed by
		// user_registration_error, which carries the provider and the code.
		trackUserEventWithParams("registration", "user_registration_error", new KeyValuePair
				("rt_user_authentication_provider", authProvider), new KeyValuePair
				("rt_user_registration_error_code", errorCode));
	}

	public static void trackLoginError(int errorCode, String authProvider) {
		trackUserEventWithParams("login", "user_login_error", new KeyValuePair("rt_user_authentication_provider", authProvider), new KeyValuePair
				("rt_user_login_error_code", errorCode));
	}
}
