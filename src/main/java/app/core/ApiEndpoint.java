/*
 * Holds a fixed catalogue of REST path templates as shared constants and fills in their numbered
 * placeholders. Each ApiEndpoint wraps one path string. Templates such as "/users/{0}/avatar"
 * carry zero-based placeholders. The static format method replaces them in index order with
 * caller-supplied values to give the concrete path. The class only builds strings and performs no
 * requests itself.
 */
package app.core;

public class ApiEndpoint {
	/**
	 * Set once in the constructor and never changed, so each shared constant keeps the same
	 * template for its lifetime.
	 */
	private final String path;

	/**
	 * Stores the template without checks. A null path is accepted here, but format then throws
	 * NullPointerException once params is non-empty, because format calls indexOf on it.
	 */
	public ApiEndpoint(String path) {
		this.path = path;
	}

	/**
	 * Replaces the placeholders {0}, {1}, ... in the endpoint's path with the
	 * given params in order, e.g. "auth/{0}/test/{1}" with 22 and 33 will
	 * become "auth/22/test/33".
	 */
	public static String format(ApiEndpoint endpoint, String[] params) {
		// A null or empty array returns the template untouched, so any placeholders stay literal;
		// for example, USER with no params yields "/users/{0}". A null endpoint throws
		// NullPointerException on every branch, because each one calls getPath.
		if (params == null || params.length == 0)
			return endpoint.getPath();

		// Templates without a brace, such as LOGIN, return here and skip the loop, and any params
		// passed are ignored.
		if (endpoint.getPath().indexOf("{") < 0) // no vars in path defined
			return endpoint.getPath();

		// Working copy that each loop pass rebuilds; every substitution creates a new String.
		String retPath = endpoint.getPath();

		// Index i pairs params[i] with the placeholder "{i}". Placeholders numbered at or beyond
		// params.length stay in the result; for example, LEADERBOARD_DESTROY with one param keeps
		// "{1}".
		for (int param_i = 0; param_i < params.length; param_i++) {
			String param = "{" + param_i + "}";

			// Only the first occurrence of each placeholder is found, so a template that repeats
			// "{0}" would get only its first copy replaced. A placeholder missing from the
			// template is skipped without error.
			int start = retPath.indexOf(param);
			if (start >= 0) {
				// Splits the string around the match. left is everything before "{i}", and right
				// starts after the whole token, because start plus the placeholder length also
				// covers multi-digit tokens such as "{10}".
				String left = retPath.substring(0, start);
				String right = retPath.substring(start + param.length());

				// The value is inserted as given, with no URL encoding, and a null element becomes
				// the text "null". Trace for LEADERBOARD_STATISTICS with {"a","b"}: pass 0 finds
				// "{0}" at index 13 and yields "/leaderboard/a/{1}/statistics"; pass 1 yields
				// "/leaderboard/a/b/statistics".
				retPath = left + params[param_i] + right;
			}
		}

		return retPath;
	}

	/**
	 * Returns the raw template with its placeholders intact; format is what fills them.
	 */
	public String getPath() {
		return path;
	}

    // user controller
    public static final ApiEndpoint USER = new ApiEndpoint("/users/{0}");
    /**
     * Paths without placeholders, like this one, pass through format unchanged whatever params are
     * given.
     */
    public static final ApiEndpoint USER_ME = new ApiEndpoint("/users/me");
    public static final ApiEndpoint APPS_ME = new ApiEndpoint("/apps/me");

    // run session controller
    public static final ApiEndpoint RUN_SESSION_ADDITIONAL_INFO = new ApiEndpoint("/runsessions/{0}/additionalInfo");
    public static final ApiEndpoint ASSET_UPLOAD = new ApiEndpoint("/assets/upload");

    public static final ApiEndpoint RUN_SESSION_UPLOAD = new ApiEndpoint("/runsessions/upload");

    public static final ApiEndpoint RUN_SESSION_UPLOAD_V2 = new ApiEndpoint("/runsessions/v2/upload");
    public static final ApiEndpoint RUN_SESSION_HEART_RATE = new ApiEndpoint("/runsessions/{0}/heartrate");

    public static final ApiEndpoint RUN_SESSION_UPLOAD_MANUAL = new ApiEndpoint("/runsessions/uploadManual");
    public static final ApiEndpoint RUN_SESSION_SYNC_LIST = new ApiEndpoint("/runsessions/synclist");
    public static final ApiEndpoint RUN_SESSION_DETAILS = new ApiEndpoint("/runsessions/{0}/details");
    public static final ApiEndpoint RUN_SESSION_DETAILS_V2 = new ApiEndpoint("/runsessions/v2/{0}/details");
    public static final ApiEndpoint REDEEM_PROMOTION_CODE = new ApiEndpoint("/promotion/redeemCode");
    public static final ApiEndpoint APP_EVENTS_REPORT = new ApiEndpoint("/appevents/report");
    public static final ApiEndpoint RUN_SESSION_START = new ApiEndpoint("/runsessions/startSession");
    public static final ApiEndpoint RUN_SESSION_LIVE_LOCATION = new ApiEndpoint("/runsessions/{0}/live/location");
    public static final ApiEndpoint RUN_SESSION_LIVE_LOCATION_V2 = new ApiEndpoint("/runsessions/v2/{0}/live/location");
    public static final ApiEndpoint RUN_SESSION_END = new ApiEndpoint("/runsessions/{0}/end");
    public static final ApiEndpoint SETTINGS_APPS = new ApiEndpoint("/settings/apps");
    /**
     * The 0 in this path is a literal segment, not a placeholder, so format returns the path
     * unchanged.
     */
    public static final ApiEndpoint RBMC_RANKINGS_ALL = new ApiEndpoint("/rbmc/statistics/rankings/0/all");
    public static final ApiEndpoint RBMC_TRAINING_STATUS = new ApiEndpoint("/rbmc/users/{0}/trainingStatus");
    public static final ApiEndpoint RBMC_PRIVACY_SETTINGS = new ApiEndpoint("/rbmc/settings/privacy");

    public static final ApiEndpoint LOGIN = new ApiEndpoint("/auth/login");
    public static final ApiEndpoint LOGIN_FACEBOOK = new ApiEndpoint("/auth/loginFb");
    public static final ApiEndpoint LOGIN_V2 = new ApiEndpoint("/auth/v2/login/{0}");
    public static final ApiEndpoint LOGOUT = new ApiEndpoint("/auth/logout");
    public static final ApiEndpoint CHECK_USER_EXIST = new ApiEndpoint("/auth/checkUserExist");
    public static final ApiEndpoint REGISTER = new ApiEndpoint("/auth/register");
    public static final ApiEndpoint RESET_PASSWORD = new ApiEndpoint("/auth/resetPassword");

    // sso social sharing
    public static final ApiEndpoint FACEBOOK_SPORT_SESSION = new ApiEndpoint("/socialMedia/facebook/sportSession");
    public static final ApiEndpoint TWITTER_SPORT_SESSION = new ApiEndpoint("/socialMedia/twitter/sportSession");
    public static final ApiEndpoint FACEBOOK_HRM = new ApiEndpoint("/socialMedia/facebook/hrm");
    public static final ApiEndpoint GPLUS_SPORT_SESSION = new ApiEndpoint("/socialMedia/gplus/sportSession");
    public static final ApiEndpoint GPLUS_HRM = new ApiEndpoint("/socialMedia/gplus/hrm");

    // live tracking
    public static final ApiEndpoint COUNT_LIVE_SESSIONS = new ApiEndpoint("/livetracking/countLiveSessions");
    public static final ApiEndpoint COUNT_LIVE_SESSIONS_BULK = new ApiEndpoint("/livetracking/countLiveSessionsBulk");
    public static final ApiEndpoint GET_LIVE_SESSIONS = new ApiEndpoint("/livetracking/getLiveSessions");
    public static final ApiEndpoint GET_FRIENDS_LIVE_SESSIONS = new ApiEndpoint("/livetracking/getFriendsLiveSessions");
    public static final ApiEndpoint GET_ALL_LIVE_SESSIONS = new ApiEndpoint("/livetracking/getAllLiveSessions");
    public static final ApiEndpoint GET_NEARBY_LIVE_SESSIONS = new ApiEndpoint("/livetracking/getNearByLiveSessions");
    public static final ApiEndpoint GET_FAVORITE_LIVE_SESSIONS = new ApiEndpoint("/livetracking/getFavoritesLiveSessions");
    public static final ApiEndpoint LIVE_SESSION_DETAILS = new ApiEndpoint("/livetracking/{0}/getLiveSessionDetails");
    public static final ApiEndpoint UPDATE_LIVE_SESSION = new ApiEndpoint("/livetracking/updateLiveSession");
    public static final ApiEndpoint SEND_CHEERING = new ApiEndpoint("/livetracking/sendCheering");

    public static final ApiEndpoint ROUTES_SYNC = new ApiEndpoint("/routes/sync");
    public static final ApiEndpoint ROUTES_SEARCH = new ApiEndpoint("/routes/search");
    public static final ApiEndpoint ROUTE_TRACE = new ApiEndpoint("/routes/{0}/trace");
    public static final ApiEndpoint ROUTE_RATINGS = new ApiEndpoint("/routes/{0}/ratings");
    public static final ApiEndpoint ROUTE_FLAG = new ApiEndpoint("/routes/{0}/flag");
    public static final ApiEndpoint ROUTE_UNFLAG = new ApiEndpoint("/routes/{0}/unflag");

    public static final ApiEndpoint GAMIFICATION_SYNC = new ApiEndpoint("/users/gamification/sync/");

    public static final ApiEndpoint FACEBOOK_SPORT_SESSION_V2 = new ApiEndpoint("/socialMedia/v2/sportSession/facebook");
    public static final ApiEndpoint TWITTER_SPORT_SESSION_V2 = new ApiEndpoint("/socialMedia/v2/sportSession/twitter");
    public static final ApiEndpoint GPLUS_SPORT_SESSION_V2 = new ApiEndpoint("/socialMedia/v2/sportSession/gplus");
    public static final ApiEndpoint SPORT_SESSION_V2 = new ApiEndpoint("/socialMedia/v2/sportSession");
    public static final ApiEndpoint ROUTE_V2 = new ApiEndpoint("/socialMedia/v2/route");
    public static final ApiEndpoint TRAINING_PLAN_V2 = new ApiEndpoint("/socialMedia/v2/trainingPlan");
    public static final ApiEndpoint STATISTICS_V2 = new ApiEndpoint("/socialMedia/v2/statistics");
    public static final ApiEndpoint ME_V2 = new ApiEndpoint("/socialMedia/v2/me");
    public static final ApiEndpoint SLEEP_EFFICIENCY_V2 = new ApiEndpoint("/socialMedia/v2/sleepEfficiency");

    public static final ApiEndpoint MFP_CONNECT = new ApiEndpoint("/ext/mfp/connect");
    public static final ApiEndpoint MFP_DISCONNECT = new ApiEndpoint("/ext/mfp/disconnect");

    public static final ApiEndpoint USER_AVATAR = new ApiEndpoint("/users/{0}/avatar");
    public static final ApiEndpoint USER_HEART_RATE = new ApiEndpoint("/users/{0}/heartrate");
    public static final ApiEndpoint USER_HEART_RATE_SYNC = new ApiEndpoint("/users/heartrate/sync");
    public static final ApiEndpoint USER_BODY_MEASUREMENTS_V2 = new ApiEndpoint("/users/v2/{0}/bodyMeasurements");

    public static final ApiEndpoint USER_HEART_RATE_DELETE = new ApiEndpoint("/users/heartrate/delete");
    public static final ApiEndpoint GEOLOCATION_SEARCH = new ApiEndpoint("/geolocation/search");
    /**
     * Has two placeholders: params[0] fills the segment right after /leaderboard and params[1] the
     * next one, in array order.
     */
    public static final ApiEndpoint LEADERBOARD_STATISTICS = new ApiEndpoint("/leaderboard/{0}/{1}/statistics");

    public static final ApiEndpoint LEADERBOARD_LANDING_PAGE = new ApiEndpoint("/leaderboard/{0}/landingPage");
    public static final ApiEndpoint LEADERBOARD_CREATE = new ApiEndpoint("/leaderboard/{0}/create");
    public static final ApiEndpoint LEADERBOARD_DESTROY = new ApiEndpoint("/leaderboard/{0}/{1}/destroy");

    public static final ApiEndpoint RUN_SESSION_SYNC_V2 = new ApiEndpoint("/runsessions/v2/sync");
    public static final ApiEndpoint RUN_SESSION_SYNC_V3 = new ApiEndpoint("/runsessions/v3/sync");

    // purchase
    public static final ApiEndpoint PURCHASE_STORY_RUN = new ApiEndpoint("/products/purchase/storyRun");
    public static final ApiEndpoint PURCHASE_TRAINING_PLAN = new ApiEndpoint("/products/purchase/trainingPlan");
    public static final ApiEndpoint LIST_TRAINING_PLAN_CATEGORIES = new ApiEndpoint("/products/list/trainingplans/category");
    public static final ApiEndpoint ME_TRAINING_PLAN_DETAILS = new ApiEndpoint("/users/me/trainingplans/details");

    // training
    public static final ApiEndpoint TRAINING_PLANS_JSON = new ApiEndpoint("/training_plans/v1/users/{0}/training_plans.json");
    /**
     * {0} sits under /users and {1} at the end, so the params array must list them in that order.
     */
    public static final ApiEndpoint TRAINING_PLAN = new ApiEndpoint("/training_plans/v1/users/{0}/training_plans/{1}");

    // user-sport-device
    public static final ApiEndpoint USER_SPORT_DEVICE = new ApiEndpoint("/users/v2/{0}/sportDevices/{1}");

    public static final ApiEndpoint PAYMENT_PURCHASES_V1 = new ApiEndpoint("/payment/v1/purchases.json");
    public static final ApiEndpoint PAYMENT_PURCHASES_V2 = new ApiEndpoint("/payment/v2/purchases.json");

    // user
    public static final ApiEndpoint USER_EMAIL_CONFIRMATION = new ApiEndpoint("/users/v2/{0}/emailConfirmation");

    /**
     * Has six placeholders. {0} and {1} are joined by a hyphen within one path segment, and {2}
     * through {5} fill query-string values. format inserts them verbatim, so any escaping of
     * reserved characters has to happen before the call. Passing fewer than six params leaves the
     * remaining tokens literal.
     */
    public static final ApiEndpoint COMPATIBLE_FIRMWARES = new ApiEndpoint("/sportDevices/compatibleFirmwares/{0}-{1}?udid={2}&swVersion={3}&hwVersion={4}&fwVersion={5}");
}
