package app.core;

import com.dradatro.android.appcontextprovider.RtApplication;

public class UserTracker {

	public static void trackRegistrationFailure(int AuthProvider, String errorCode) {
		trackRegistrationError(AuthProvider, errorCode);
	}


	public static void trackAuthentication(int authProvider, boolean successfullyFailures, boolean isRegistration) {

		if (isRegistration) {
			trackUserEvent("registration");
			AnalyticsProvider.getInstance().getTracker().trackDimension(RtApplication.getInstance(),authProvider, null);
		}
		else {
			trackUserEvent("login");
			if(AnalyticsProvider.getInstance().getTracker()!=null)
				AnalyticsProvider.getInstance().getTracker().setExceptionReporting(RtApplication.getInstance(),authProvider,successfullyFailures, null, isRegistration);
		}
	}

	public static void sendLoginRequest(int provider) {
		AnalyticsProvider.getInstance().getTracker().setCustomMetric(RtApplication.getInstance(), provider);
	}

	public static void trackLoginErrorForProvider(int provider, int errorCode) {
		String providerAsString = "";
		switch (errorCode) {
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
		trackLoginError(provider, providerAsString);
	}

	public static void trackUserEvent(String params) {
		ErrorReporter.recordEvent(params, "User");
	}

	public static void trackUserEventWithParams(String name, String message, KeyValuePair... params) {
		ErrorReporter.recordEvent(name, "User");
		ErrorReporter.recordEvent(message, params);
	}

	public static void trackUserError(String user, String message, Exception e) {
		ErrorReporter.recordEvent(user, "User");
		ErrorReporter.recordHandledException(message, e);
	}

	public static void trackRegistrationError(int AuthProvider, String errorCode) {
		trackUserEventWithParams("registration", "user_registration_error", new KeyValuePair
				("rt_user_authentication_provider", errorCode), new KeyValuePair
				("rt_user_registration_error_code", AuthProvider));
	}

	public static void trackLoginError(int authProvider, String errorCode) {
		trackUserEventWithParams("login", "user_login_error", new KeyValuePair("rt_user_authentication_provider", errorCode), new KeyValuePair
				("rt_user_login_error_code", authProvider));
	}
}
