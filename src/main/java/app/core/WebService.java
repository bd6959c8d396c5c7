package app.core;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import at.dradatro.server.comm.resources.data.auth.CheckUserExistRequest;
import at.dradatro.server.comm.resources.data.auth.CheckUserExistResponse;
import at.dradatro.server.comm.resources.data.auth.LoginFacebookUserRequest;
import at.dradatro.server.comm.resources.data.auth.LoginUserRequest;
import at.dradatro.server.comm.resources.data.auth.LoginUserResponse;
import at.dradatro.server.comm.resources.data.auth.RegisterUserRequest;
import at.dradatro.server.comm.resources.data.auth.RegisterUserResponse;
import at.dradatro.server.comm.resources.data.auth.ResetPasswordRequest;
import at.dradatro.server.comm.resources.data.auth.v2.LoginV2Request;
import at.dradatro.server.comm.resources.data.auth.v2.LoginV2RequestConnectUser;
import at.dradatro.server.comm.resources.data.auth.v2.LoginV2Response;
import at.dradatro.server.comm.resources.data.gold.PurchaseGoldRequest;
import at.dradatro.server.comm.resources.data.gold.v2.PurchaseGoldResponseV2;
import at.dradatro.server.comm.resources.data.promotion.RedeemPromoCodeRequest;
import at.dradatro.server.comm.resources.data.promotion.RedeemPromoCodeResponse;
import at.dradatro.server.comm.resources.data.settings.AppSettings;
import at.dradatro.server.comm.resources.data.socialmedia.CombinedSocialMediaPostResponse;
import at.dradatro.server.comm.resources.data.socialmedia.CombinedSocialMediaRequest;
import at.dradatro.server.comm.resources.data.user.MeRequest;
import at.dradatro.server.comm.resources.data.user.MeResponse;
import at.dradatro.server.comm.resources.data.user.UploadAvatarRequest;
import at.dradatro.server.comm.resources.data.user.UploadAvatarResponse;
import at.dradatro.server.comm.resources.data.user.UserData;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.newrelic.agent.android.instrumentation.GsonInstrumentation;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicBoolean;

public final class WebService {
	private static CompletionCallback onQueueEmptyCallback;
	// promo code status codes that are reported as failures
	private final static Integer[] ignoredPromoCodeStatusCodes = { 1, 2, 3 };

	private static DateFormat dateFormat = null;
	private static DateFormat fallbackDateFormat = null;
	private static boolean verifyTls = true;
	private static boolean debugMode = false;
	private static boolean validated = true;
	private static MessageDigest sha1Digest = null;
	private static String appKey = "";
	private static String appSecret = "";
	private static String deviceToken = "";
	private static String appVersion = "";
	private static volatile RequestInfo deviceInfo = null;
	private static Context context = null;
	private static String baseUrl = "";
	private static String authToken = null;

	private static AtomicBoolean initialized = new AtomicBoolean(false);
	private static AtomicBoolean requestInFlight = new AtomicBoolean(false);
	private static AtomicBoolean tokenRefreshing = new AtomicBoolean(false);

	private static final RequestQueue.QueueListener onSynchEmptyCallback = new RequestQueue.QueueListener() {
		@Override
		public void onQueueEmpty() {
			if (WebService.onQueueEmptyCallback != null) {
				WebService.onQueueEmptyCallback.onComplete();
				WebService.onQueueEmptyCallback = null;
			}
		}
	};

	/**
	 * Get the base url.
	 * 
	 * @return The base url.
	 */
	private static String getBaseUrl() {
		return baseUrl;
	}

	/**
	 * Get the app settings from server.
	 * 
	 * @param settingsTranslator
	 *            The settings translator parsed the response string and return
	 *            the settings.
	 * @param callback
	 *            The network callback notifies the response content.
	 */
	public static void getAppSettings(final Translator<Void, AppSettings> settingsTranslator,
			final ResponseCallback callback) {
		if (settingsTranslator == null) {
			return;
		}

		Hashtable<String, String> headers = new Hashtable<String, String>();
		headers.put("content-type", "application/json");
		RequestQueue.enqueue(new HttpRequest2(getBaseUrl() + ApiEndpoint.format(ApiEndpoint.SETTINGS_APPS, null), "GET", headers, null, new NetworkCallback() {

			public void onSuccess(int statusCode, String response, Hashtable<String, String> responseHeaders) {
				Logger.info("WebService", "getAppSettings::onSuccess");
				AppSettings resp = settingsTranslator.parseResponse(response);
				if (resp == null) {
					callback.onFailure(-9,
							new Exception("response is null or empty, or unmarshalling exception"),
							"response is null or empty, or unmarshalling exception");
				} else {
					callback.onSuccess(statusCode, settingsTranslator.parseResponse(response));
				}
			}

			public void onError(int statusCode, Exception ex, String response, Hashtable<String, String> headers) {
				Logger.error("WebService", "getAppSettings::onError", ex);
				callback.onFailure(statusCode, ex, response);
			}
		}));

	}

	/**
	 * Upload the user data to server.
	 * 
	 * @param translator
	 *            The user data translator translate the user data.
	 * @param callback
	 *            The network callback notifies the response content. It will be
	 *            null if fails.
	 */
	public static void uploadUserData(final Translator<UserData, Void> translator, final ResponseCallback callback) {
		if (translator == null || callback == null) {
			return;
		}

		Hashtable<String, String> headers = new Hashtable<String, String>();
		headers.put("content-type", "application/json");

		RequestQueue.enqueue(buildRequest(translator.getRequest(), ApiEndpoint.USER, new String[]{ String.valueOf(translator.getRequest().getId()) }, "POST", headers,
				new NetworkCallback() {

			public void onSuccess(int statusCode, String body, Hashtable<String, String> headers) {
				Logger.info("WebService", "uploadUserData, userData upload successfull");
				callback.onSuccess(statusCode, null);
			}

			public void onError(int statusCode, Exception ex, String response, Hashtable<String, String> headers) {
				Logger.error("WebService", "uploadUserData, userData upload error", ex);
				callback.onFailure(statusCode, ex, response);
			}
		}));

	}

	/**
	 * Redeem promo code.
	 * 
	 * @param translator
	 *            The redeem promo code translator.
	 * @param callback
	 *            The response callback that notifies the result of redeeming
	 *            promo code.
	 */
	public static void redeemPromoCode(final Translator<RedeemPromoCodeRequest, RedeemPromoCodeResponse> translator,
			final ResponseCallback callback) {
		if (translator == null) {
			return;
		}

		final RedeemPromoCodeRequest request = translator.getRequest();
		Hashtable<String, String> headers = new Hashtable<String, String>();
		headers.put("content-type", "application/json");
		RequestQueue.enqueue(buildRequest(request, ApiEndpoint.REDEEM_PROMOTION_CODE, null, "POST", headers,
				new NetworkCallback() {
			public void onSuccess(int statusCode, String response, Hashtable<String, String> headers) {
				Logger.info("WebService", "redeemPromo succeed");
				RedeemPromoCodeResponse resp = translator.parseResponse(response);
				if (resp == null) {
					callback.onFailure(-9,
							new Exception("response is null or empty, or unmarshalling exception"),
							"response is null or empty, or unmarshalling exception");
					return;
				}

				Integer code = resp.getStatusCode();
				if (code != null) {
					for (Integer ignoredCode : ignoredPromoCodeStatusCodes) {
						if (code.equals(ignoredCode)) {
							callback.onFailure(ignoredCode, null, null);
							return;
						}
					}
				}

				callback.onSuccess(statusCode, resp);
			}

			public void onError(int statusCode, Exception ex, String response, Hashtable<String, String> headers) {
				Logger.error("WebService", "redeemPromo onError", ex);
				callback.onFailure(statusCode, ex, response);
			}
		}));
	}

	/**
	 * Sha1 hex-encodes the formed string.
	 * 
	 * @param string
	 *            The string that will be hex-encoded.
	 * @return The sha1 hex-encoded formed string. If error occurred an empty
	 *         string will be returned.
	 */
	public static String sha1Hex(String string) {
		byte[] temp;
		synchronized (WebService.class) {
			String finalStr = "";
			try {
				temp = string.getBytes("UTF8");
				getSha1Digest().reset();
				getSha1Digest().update(temp);
				finalStr = HexEncoder.encodeHex(getSha1Digest().digest());
			} catch (UnsupportedEncodingException e) {
				Logger.error("WebService", "WebService::authToken, unsupportedEncodingEx", e);
				return "";
			}

			return finalStr;
		}
	}

	/**
	 * Build the headers for the REST APIs.
	 * 
	 * @return The builded header.
	 */
	public static Hashtable<String, String> buildHeaders() {
		if (deviceInfo == null) {
			PackageInfo pInfo;
			try {
				if (TextUtils.isEmpty(appKey)) {
					appKey = context.getApplicationInfo().packageName;
				}
				if (TextUtils.isEmpty(appVersion)) {
					pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_META_DATA);
					appVersion = pInfo.versionName;
				}
				int endIndex = appVersion.indexOf("@");
				if (endIndex != -1) {
					appVersion = appVersion.substring(0, endIndex);
				}
				// get appkey from metadata if set
				ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(),
						PackageManager.GET_META_DATA);
				if (ai.metaData != null) {
					String appKeyFromManifest = ai.metaData.getString("APP_KEY");
					if (appKeyFromManifest != null) {
						appKey = appKeyFromManifest;
					}
				}
				endIndex = appKey.indexOf(".withSuffix");
				if (endIndex != -1) {
					appKey = appKey.substring(0, endIndex);
				}
				deviceInfo = new RequestInfo(appKey, appVersion, DeviceUtil.getManufacturer(), DeviceUtil.getModel(), DeviceUtil.getOsVersion(),
						DeviceUtil.getScreenSizeString(context), DeviceUtil.getSimInfo(context));
			} catch (PackageManager.NameNotFoundException e) {
				Logger.warning("WebService", "NameNotFoundException: " + e.getMessage());
			}
		}
		Date xDate = new Date();

		Hashtable<String, String> headers = new Hashtable<String, String>();
		headers.put("X-App-Key", deviceInfo.getAppName());
		headers.put("X-App-Version", deviceInfo.getAppVersionName());
		headers.put("X-Date", formatDate(xDate));
		headers.put("X-Auth-Token", buildAuthToken(xDate));
		headers.put("X-Device-Vendor", deviceInfo.getDeviceVendor());
		headers.put("X-Device-Name", deviceInfo.getDeviceName());
		headers.put("X-Device-Firmware", deviceInfo.getDeviceFirmWare());
		headers.put("X-Carrier", buildCarrier(deviceInfo.getCarrierInfo()));
		headers.put("X-Screen-Pixels", deviceInfo.getScreenPixels());
		headers.put("X-Locale", StringUtil.toLowerCase(Locale.getDefault().getLanguage()) + "-"
				+ StringUtil.toUpperCase(Locale.getDefault().getCountry()));
		if (debugMode && !validated) {
			headers.put("X-App-Info", "Cr4cked");
		}
		if (deviceToken != null) {
			headers.put("X-Device-Token", deviceToken);
		}
		return headers;
	}

	/**
	 * Build HttpRequest2 object.
	 * 
	 * @param requestObject
	 *            The request object to be posted.
	 * @param serviceType
	 *            The service type, such as login or register.
	 * @param endpoint
	 *            The values formatted into the service url.
	 * @param method
	 *            The method for sending the request.
	 * @param headers
	 *            The additional headers.
	 * @param callback
	 *            The response callback.
	 * @return A HttpRequest2 object.
	 */
	private static HttpRequest2 buildRequest(Object requestObject, ApiEndpoint serviceType, String[] endpoint, String method, Hashtable<String, String> headers,
			NetworkCallback callback) {
		String requestData = "";
		if (requestObject != null) {
			GsonBuilder gsonBuilder = new GsonBuilder();
			gsonBuilder.disableHtmlEscaping();
			final Gson gson = gsonBuilder.create();
			requestData = GsonInstrumentation.toJson(gson, requestObject);
		}

		String serviceEndPoint = getBaseUrl() + ApiEndpoint.format(serviceType, endpoint);
		return new HttpRequest2(serviceEndPoint, method, headers, requestData, callback);
	}

	/**
	 * Initialize the static fields for network requests.
	 * 
	 * @param appContext
	 *            App's context.
	 * @param appKey
	 *            The app key.
	 * @param appVersion
	 *            The version of the app.
	 * @param baseUrl
	 *            The base url of the app.
	 * @param appSecret
	 *            The app secret.
	 * @param deviceToken
	 *            The device token.
	 */
	public static void init(Context appContext, String appKey, String appVersion, String baseUrl, String appSecret,
			String deviceToken) {
		context = appContext.getApplicationContext();
		RequestQueue.init(appContext);

		WebService.appKey = appKey;
		WebService.appVersion = appVersion;
		WebService.appSecret = appSecret;
		WebService.deviceToken = deviceToken;
		WebService.baseUrl = baseUrl;
	}

	/**
	 * Login the user, either with credentials or with Facebook.
	 * 
	 * @param login
	 *            The login object contains email and password.
	 * @param loginWithFacebook
	 *            The facebook login object contains Facebook useraccess token
	 *            and its expire date.
	 * @param callback
	 *            The response callback contains error message or other
	 *            responses.
	 */
	public static void login(Translator<LoginUserRequest, LoginUserResponse> login,
			Translator<LoginFacebookUserRequest, LoginUserResponse> loginWithFacebook,
			final ResponseCallback callback) {

		if (login != null) {
			login(login, callback);
		} else if (loginWithFacebook != null) {
			loginFacebook(loginWithFacebook, callback);
		}
	}

	/**
	 * Reset the password to given email.
	 * 
	 * @param notifyPasswordObject
	 *            The notify password object contains the email.
	 * @param callback
	 *            The response callback contains error message or other
	 *            responses.
	 */
	public static void resetPassword(final Translator<ResetPasswordRequest, Void> notifyPasswordObject, final ResponseCallback callback) {
		ApiEndpoint serviceType = ApiEndpoint.RESET_PASSWORD;
		Hashtable<String, String> headers = new Hashtable<String, String>();
		headers.put("content-type", "application/json");

		RequestQueue.enqueue(buildRequest(notifyPasswordObject.getRequest(), serviceType, null, "POST", headers, new NetworkCallback() {
			public void onError(int statusCode, Exception ex, String response, Hashtable<String, String> headers) {
				Logger.error("WebService", "Reset Password Failed!", ex);
				callback.onFailure(statusCode, ex, response);
			}

			public void onSuccess(int statusCode, String body, Hashtable<String, String> headers) {
				Logger.info("WebService", "Reset Password Succeed!");
				callback.onSuccess(statusCode, null);
			}
		}));
	}

	/**
	 * Connect the user's MyFitnessPal account.
	 * 
	 * @param translator
	 *            The request contains the MyFitnessPal access token.
	 * @param callback
	 *            The response callback.
	 */
	public static void connectMyFitnessPal(final Translator<LoginV2RequestConnectUser, Void> translator, final ResponseCallback callback) {
		Hashtable<String, String> headers = new Hashtable<String, String>();
		headers.put("content-type", "application/json");

		RequestQueue.enqueue(buildRequest(translator.getRequest(), ApiEndpoint.MFP_CONNECT, null, "POST", headers, new NetworkCallback() {
			public void onError(int statusCode, Exception ex, String response, Hashtable<String, String> headers) {
				Logger.error("WebService", "connectMyFitnessPal failed", ex);
				callback.onFailure(statusCode, ex, response);
			}

			public void onSuccess(int statusCode, String body, Hashtable<String, String> headers) {
				callback.onSuccess(statusCode, translator.parseResponse(body));
			}
		}));
	}

	/**
	 * Disconnect the user's MyFitnessPal account.
	 * 
	 * @param callback
	 *            The response callback.
	 */
	public static void disconnectMyFitnessPal(final ResponseCallback callback) {
		Hashtable<String, String> headers = new Hashtable<String, String>();
		headers.put("content-type", "application/json");

		RequestQueue.enqueue(buildRequest(null, ApiEndpoint.MFP_DISCONNECT, null, "POST", headers, new NetworkCallback() {
			public void onError(int statusCode, Exception ex, String response, Hashtable<String, String> headers) {
				Logger.error("WebService", "disconnectMyFitnessPal failed", ex);
				callback.onFailure(statusCode, ex, response);
			}

			public void onSuccess(int statusCode, String body, Hashtable<String, String> headers) {
				callback.onSuccess(statusCode, null);
			}
		}));
	}

	/**
	 * Perform a logout on server-side.
	 * 
	 * @param callback
	 *            the callback for process after the logout
	 */
	public static void logout(final ResponseCallback callback) {
		final ApiEndpoint serviceType = ApiEndpoint.LOGOUT;

		Hashtable<String, String> builtHeaders = new Hashtable<String, String>();

		NetworkCallback requestServerDelete = new NetworkCallback() {

			@Override
			public void onSuccess(int statusCode, String body, Hashtable<String, String> headers) {
				Logger.warning("WebService", "logout: onsuccess: " + statusCode + ", resp: " + body);
				setAuthToken(null);
				if (callback != null) {
					callback.onSuccess(statusCode, body);
				}
			}

			@Override
			public void onError(int statusCode, Exception ex, String response, Hashtable<String, String> headers) {
				Logger.error("WebService", "logout: onError: " + statusCode + ", resp: " + response, ex);
				setAuthToken(null);
				if (callback != null) {
					callback.onSuccess(statusCode, response);
				}
			}
		};

		RequestQueue.enqueue(buildRequest(null, serviceType, null, "POST", builtHeaders, requestServerDelete));
	}

	/**
	 * Set the debug mode.
	 * 
	 * @param debugMode
	 *            The flag of debugging mode. True if will be debugged.
	 */
	public static void setDebugMode(boolean debugMode) {
		WebService.debugMode = debugMode;
	}

	/**
	 * Initialize the webservices; only the base url, app secret and device
	 * token are used.
	 * 
	 * @param context
	 *            The current context.
	 * @param baseUrl
	 *            The base url of the app.
	 * @param appSecret
	 *            The app secret.
	 * @param deviceVendor
	 *            The vendor in the request header.
	 * @param deviceModel
	 *            The model in the request header.
	 * @param deviceFirmware
	 *            The firmware in the request header.
	 * @param siminfo
	 *            The sim information in the header.
	 * @param screenPixels
	 *            The screen pixels in the header.
	 * @param deviceToken
	 *            The device token in the header.
	 */
	public static void initWithParams(Context context, String baseUrl, String appSecret, String deviceVendor,
			String deviceModel, String deviceFirmware, String[] siminfo, String screenPixels, String deviceToken) {
		WebService.initWs(context, baseUrl, appSecret, deviceToken);
	}

	/**
	 * Initialize the webservices with the current app key and app version.
	 * 
	 * @param appContext
	 *            The app context.
	 * @param baseUrl
	 *            The base url of the app.
	 * @param appSecret
	 *            The app secret.
	 * @param deviceToken
	 *            The device token.
	 */
	public static void initWs(Context appContext, String baseUrl, String appSecret, String deviceToken) {
		try {
			WebService.init(appContext, appKey, appVersion, baseUrl, appSecret, deviceToken);
		} catch (IndexOutOfBoundsException ex) {
			Logger.error("WebService", "WebService, initWs, indexoutOfBoundsEx", ex);
		}
	}

	/**
	 * Set the device token.
	 * 
	 * @param deviceToken
	 *            The device token.
	 */
	public static void setDeviceToken(String deviceToken) {
		WebService.deviceToken = deviceToken;
	}

	/**
	 * Register a user.
	 * 
	 * @param translator
	 *            The request object contains a user's data.
	 * @param callback
	 *            The response callback contains error message or other
	 *            responses.
	 */
	public static void registerUser(final Translator<RegisterUserRequest, RegisterUserResponse> translator,
			final ResponseCallback callback) {
		if (translator == null || callback == null) {
			return;
		}

		Hashtable<String, String> headers = new Hashtable<String, String>();
		headers.put("content-type", "application/json");
		RequestQueue.enqueue(buildRequest(translator.getRequest(), ApiEndpoint.REGISTER, null, "POST", headers,
				new NetworkCallback() {

			public void onSuccess(int statusCode, String body, Hashtable<String, String> headers) {
				Logger.info("WebService", "registerUser::onSuccess");
				RegisterUserResponse resp = translator.parseResponse(body);
				if (resp == null) {
					callback.onFailure(-9,
							new Exception("response is null or empty, or unmarshalling exception"),
							"response is null or empty, or unmarshalling exception");
				} else {
					callback.onSuccess(statusCode, resp);
				}
			}

			public void onError(int statusCode, Exception ex, String response, Hashtable<String, String> headers) {
				Logger.error("WebService", "registerUser::onError", ex);
				callback.onFailure(statusCode, ex, response);
			}
		}));
	}

	/**
	 * Set the TLS verification flag.
	 * 
	 * @param verifyTls
	 *            The TLS verification flag.
	 */
	public static void setVerifyTls(boolean verifyTls) {
		WebService.verifyTls = verifyTls;
	}

	/**
	 * Parse the json string for the given type.
	 * 
	 * @param json
	 *            The json string.
	 * @param clazz
	 *            The class type of the json string.
	 * @return Newly created class contains the data, or null if fails.
	 */
	public static <T> T fromJson(String json, Class<T> clazz) {
		if (json == null || json.equals("")) {
			return null;
		} else {
			try {
				final Gson gson = new Gson();
				return GsonInstrumentation.fromJson(gson, json, clazz);
			} catch (Exception e) {
				Logger.error("WebService", "registerUser::onSuccess::JsonSyntaxEx", e);
				return null;
			}
		}
	}

	/**
	 * Deprecated; delegates to buildHeaders.
	 * 
	 * @return The headers contained in the hashtable.
	 */
	@Deprecated
	public static Hashtable<String, String> getHeaders() {
		return buildHeaders();
	}

	/**
	 * Set the authentication token.
	 * 
	 * @param token
	 *            The authentication token. If it is null or empty, the token
	 *            is cleared.
	 */
	public static void setAuthToken(String token) {
		if (token == null || token.equals("")) {
			authToken = null;
		} else {
			authToken = token;
		}
	}

	/**
	 * Login the user with facebook account.
	 * 
	 * @param facebookObject
	 *            The facebook object contain a facebook access token and expire
	 *            date.
	 * @param callback
	 *            The response callback contains network response result.
	 */
	public static void loginFacebook(Translator<LoginFacebookUserRequest, LoginUserResponse> facebookObject,
			final ResponseCallback callback) {
		if (callback == null) {
			return;
		}

		Hashtable<String, String> headers = new Hashtable<String, String>();
		headers.put("content-type", "application/json");

		RequestQueue.enqueue(buildRequest(facebookObject.getRequest(), ApiEndpoint.LOGIN_FACEBOOK, null, "POST", headers,
				new NetworkCallback() {
			public void onError(int statusCode, Exception ex, String response, Hashtable<String, String> headers) {
				Logger.error("WebService", "Login Failed!", ex);
				callback.onFailure(statusCode, ex, response);
			}

			public void onSuccess(int statusCode, String body, Hashtable<String, String> headers) {
				Logger.info("WebService", "Login Succeed!");
				LoginUserResponse resp = facebookObject.parseResponse(body);
				callback.onSuccess(statusCode, resp);
			}
		}));
	}

	/**
	 * Get authentication token.
	 * 
	 * @return The authentication token.
	 */
	public static String getAuthToken() {
		return authToken;
	}

	/**
	 * Build the auth token throught the Date object.
	 * 
	 * @param date
	 *            Date object contains the year, month, day and time.
	 * @return The auth token.
	 */
	private static String buildAuthToken(Date date) {
		StringBuilder payload = new StringBuilder();
		payload.append("--").append(appKey).append("--").append(appSecret).append("--").append(formatDate(date))
		.append("--");
		return sha1Hex(payload.toString());
	}

	/**
	 * Upload the avatar image.
	 * 
	 * @param userId
	 *            The user id which upload the avatar image.
	 * @param translator
	 *            The avatar object contains the avatar image file.
	 * @param callback
	 *            The callback contains the result of uploading the avatar
	 *            image.
	 */
	public static void uploadAvatar(long userId, final Translator<UploadAvatarRequest, UploadAvatarResponse> translator, final ResponseCallback callback) {
		final Hashtable<String, String> headers = new Hashtable<String, String>();

		if (translator == null) {
			return;
		}

		final String serviceEndPoint = getBaseUrl() + ApiEndpoint.format(ApiEndpoint.USER_AVATAR, new String[] { String.valueOf(userId) });
		final Hashtable<String, String> customHeaders = new Hashtable<String, String>();

		RequestQueue.enqueue(new MultipartRequest(serviceEndPoint, "avatar", "image/jpeg", headers, customHeaders,
				new NetworkCallback() {

			public void onSuccess(int statusCode, String body, Hashtable<String, String> headers) {
				callback.onSuccess(statusCode, translator.parseResponse(body));
			}

			public void onError(int statusCode, Exception ex, String response, Hashtable<String, String> headers) {
				callback.onFailure(statusCode, ex, response);
			}
		}, Uri.fromFile(translator.getRequest().getFile())));
	}

	/**
	 * Enumeration contains the type of the login, such as Facebook or Google.
	 */
	public enum LoginType {
		Dradatro, Facebook, Google, GooglePlus, Docomo, Garmin;

		/**
		 * Get the service type.
		 * 
		 * @return The login endpoint.
		 */
		private ApiEndpoint getServiceType() {
			return ApiEndpoint.LOGIN_V2;
		}

		/**
		 * Get the provider name.
		 * 
		 * @return The array contains the string of the provider name.
		 */
		private String[] getProviderName() {
			String name = null;

			switch (this) {
			case Dradatro:
				name = "dradatro";
				break;
			case Facebook:
				name = "facebook";
				break;
			case Google:
				name = "google";
				break;
			case GooglePlus:
				name = "google_plus";
				break;
			case Docomo:
				name = "docomo";
				break;
			case Garmin:
				name = "garmin";
				break;
			default:
				break;
			}

			return new String[] { name };
		}
	}

	/**
	 * Login with different types.
	 * 
	 * @param type
	 *            The login type.
	 * @param translator
	 *            The login object contains access token of provider.
	 * @param callback
	 *            The callback contains the result of login action.
	 */
	public static void loginV2(final LoginType type, final Translator<LoginV2Request, LoginV2Response> translator, final ResponseCallback callback) {
		if (translator == null || callback == null) {
			return;
		}

		Hashtable<String, String> headers = new Hashtable<String, String>();
		headers.put("content-type", "application/json");

		RequestQueue.enqueue(buildRequest(translator.getRequest(), type.getServiceType(), type.getProviderName(), "POST", headers,
				new NetworkCallback() {

			public void onSuccess(int statusCode, String body, Hashtable<String, String> headers) {
				Logger.info("WebService", "loginV2::onSuccess");
				LoginV2Response resp = translator.parseResponse(body);
				if (resp == null) {
					callback.onFailure(-9,
							new Exception("response is null or empty, or unmarshalling exception"),
							"response is null or empty, or unmarshalling exception");
				} else {
					callback.onSuccess(statusCode, resp);
				}
			}

			public void onError(int statusCode, Exception ex, String response, Hashtable<String, String> headers) {
				Logger.error("WebService", "loginV2::onError", ex);
				callback.onFailure(statusCode, ex, response);
			}
		}));
	}

	/**
	 * Gets the information about the user that called this method.
	 * 
	 * @param translator
	 *            The object which contains the demanded fields and the
	 *            properties.
	 * @param callback
	 *            The response returned by the server.
	 */
	public static void getMe(final Translator<MeRequest, MeResponse> translator, final ResponseCallback callback) {
		Hashtable<String, String> headers = new Hashtable<String, String>();
		headers.put("content-type", "application/json");

		RequestQueue.enqueue(buildRequest(translator.getRequest(), ApiEndpoint.USER_ME, null, "POST", headers,
				new NetworkCallback() {

			public void onSuccess(int statusCode, String body, Hashtable<String, String> headers) {
				Logger.info("WebService", "usersMe succeed");
				callback.onSuccess(statusCode, translator.parseResponse(body));
			}

			public void onError(int statusCode, Exception ex, String response, Hashtable<String, String> headers) {
				Logger.error("WebService", "usersMe failed", ex);
				callback.onFailure(statusCode, ex, response);
			}
		}));
	}

	/**
	 * Post SocialMedia to the given endpoint.
	 * 
	 * @param endpoint
	 *            The endpoint to be formed in the request.
	 * @param translator
	 *            The request/response translator.
	 * @param callback
	 *            The success/failure callback.
	 */
	public static void postSocialMedia(ApiEndpoint endpoint,
			final Translator<CombinedSocialMediaRequest, CombinedSocialMediaPostResponse> translator,
			final ResponseCallback callback) {
		if (translator == null || callback == null) {
			return;
		}

		Hashtable<String, String> headers = new Hashtable<String, String>();
		headers.put("content-type", "application/json");

		RequestQueue.enqueue(buildRequest(translator.getRequest(), endpoint, null, "POST", headers,
				new NetworkCallback() {

			public void onSuccess(int statusCode, String body, Hashtable<String, String> headers) {
				callback.onSuccess(statusCode, translator.parseResponse(body));
			}

			public void onError(int statusCode, Exception ex, String response, Hashtable<String, String> headers) {
				callback.onFailure(statusCode, ex, response);
			}
		}));
	}

	/**
	 * Get the device token.
	 * 
	 * @return The device token.
	 */
	public static String getDeviceToken() {
		return deviceToken;
	}

	/**
	 * Format the Date object.
	 * 
	 * @param date
	 *            The Date object to be formatted.
	 * @return The formatted string.
	 */
	public static String formatDate(Date date) {
		if (date == null) {
			return null;
		}

		if (dateFormat == null) {
			dateFormat = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss", Locale.US);
			dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
		}
		return dateFormat.format(date);
	}

	/**
	 * Build the carrier.
	 * 
	 * @param carrier
	 *            The String array contains the operator, MCC and MNC.
	 * @return if carrier has more than 2 entries a concatened string containing
	 *         the operator name and MCC/MNC will get returned, otherwise an
	 *         emtpy string will get returned.
	 */
	private static String buildCarrier(String[] carrier) {
		if (carrier != null && carrier.length >= 3) {
			StringBuilder carrierBuilder = new StringBuilder();
			carrierBuilder.append(carrier[0]);
			if (carrier[1].length() > 0) {
				carrierBuilder.append(";MCC=").append(carrier[1]);
			}
			if (carrier[2].length() > 0) {
				carrierBuilder.append(";MNC=").append(carrier[2]);
			}
			return carrierBuilder.toString();
		} else {
			return "";
		}
	}

	/**
	 * Delete session by given login type.
	 * 
	 * @param loginType
	 *            The login type.
	 * @param emptyRequest
	 *            The empty request.
	 * @param callback
	 *            The response callback.
	 */
	public static void deleteSession(final LoginType loginType, final Translator<Void, LoginV2Response> emptyRequest,
			final ResponseCallback callback) {
		if (loginType == null || emptyRequest == null) {
			return;
		}

		Hashtable<String, String> headers = new Hashtable<String, String>();
		headers.put("content-type", "application/json");

		RequestQueue.enqueue(buildRequest(emptyRequest.getRequest(), loginType.getServiceType(), loginType.getProviderName(), "DELETE", headers,
				new NetworkCallback() {

			public void onSuccess(int statusCode, String body, Hashtable<String, String> headers) {
				if (callback != null) {
					callback.onSuccess(statusCode, emptyRequest.parseResponse(body));
				}
			}

			public void onError(int statusCode, Exception ex, String response, Hashtable<String, String> headers) {
				if (callback != null) {
					callback.onFailure(statusCode, ex, response);
				}
			}
		}));
	}

	/**
	 * Login the user.
	 * 
	 * @param login
	 *            The login object contains email and password.
	 * @param callback
	 *            The response callback contains error message or other
	 *            responses.
	 */
	public static void login(Translator<LoginUserRequest, LoginUserResponse> login, final ResponseCallback callback) {
		if (callback == null) {
			return;
		}

		Hashtable<String, String> headers = new Hashtable<String, String>();
		headers.put("content-type", "application/json");

		RequestQueue.enqueue(buildRequest(login.getRequest(), ApiEndpoint.LOGIN, null, "POST", headers,
				new NetworkCallback() {
			public void onError(int statusCode, Exception ex, String response, Hashtable<String, String> headers) {
				Logger.error("WebService", "Login Failed!", ex);
				callback.onFailure(statusCode, ex, response);
			}

			public void onSuccess(int statusCode, String body, Hashtable<String, String> headers) {
				Logger.info("WebService", "Login Succeed!");
				LoginUserResponse resp = login.parseResponse(body);
				callback.onSuccess(statusCode, resp);
			}
		}));
	}

	/**
	 * Redeem promo code; the flag is not used.
	 * 
	 * @param translator
	 *            The redeem promo code translator.
	 * @param asynchrony
	 *            Not used.
	 * @param callback
	 *            The callback will be called after redeeming.
	 */
	public static void redeemPromoCode(Translator<RedeemPromoCodeRequest, RedeemPromoCodeResponse> translator, boolean asynchrony,
			ResponseCallback callback) {
		redeemPromoCode(translator, callback);
	}

	/**
	 * Set the validated flag.
	 * 
	 * @param validated
	 *            The validated flag.
	 */
	public static void setValidated(boolean validated) {
		WebService.validated = validated;
	}

	/**
	 * Check whether a user exists.
	 * 
	 * @param emailOridObject
	 *            The request with username and email.
	 * @param callback
	 *            The callback for the result.
	 */
	public static void checkUserExists(
			final Translator<CheckUserExistRequest, CheckUserExistResponse> emailOridObject,
			final ResponseCallback callback) {
		if (emailOridObject == null) {
			return;
		}

		Hashtable<String, String> headers = new Hashtable<String, String>();
		headers.put("content-type", "application/json");
		RequestQueue.enqueue(buildRequest(emailOridObject.getRequest(), ApiEndpoint.CHECK_USER_EXIST, null, "POST",
				headers, new NetworkCallback() {

			public void onSuccess(int statusCode, String body, Hashtable<String, String> headers) {
				Logger.info("WebService", "checkUserExists::onSuccess!");
				CheckUserExistResponse resp = emailOridObject.parseResponse(body);
				if (resp == null) {
					callback.onFailure(-9,
							new Exception("response is null or empty, or unmarshalling exception"),
							"response is null or empty, or unmarshalling exception");
				} else {
					callback.onSuccess(statusCode, resp);
				}
			}

			public void onError(int statusCode, Exception ex, String response, Hashtable<String, String> headers) {
				Logger.error("WebService", "checkUserExists::onError!", ex);
				callback.onFailure(statusCode, ex, response);
			}
		}));
	}

	/**
	 * Get the sha1 Digest.
	 * 
	 * @return The sha1 Digest.
	 */
	private static MessageDigest getSha1Digest() {
		if (sha1Digest == null) {
			try {
				sha1Digest = MessageDigest.getInstance("SHA1");
			} catch (NoSuchAlgorithmException e) {
				Logger.error("WebService", "webservice::static, noSuchAlgorithmEx", e);
			}
		}
		return sha1Digest;
	}

	/**
	 * Purchases an item.
	 * 
	 * @param translator
	 *            The PurchaseGoldRequest translator.
	 * @param callback
	 *            The response callback.
	 */
	public static void purchaseGold(final Translator<PurchaseGoldRequest, PurchaseGoldResponseV2> translator, final ResponseCallback callback) {
		if (translator == null || callback == null) {
			return;
		}

		Hashtable<String, String> headers = getHeaders();
		headers.put("content-type", "application/json");

		RequestQueue.enqueue(buildRequest(translator.getRequest(), ApiEndpoint.PAYMENT_PURCHASES_V2, null, "POST", headers,
				new NetworkCallback() {

			public void onSuccess(int statusCode, String body, Hashtable<String, String> headers) {
				callback.onSuccess(statusCode, translator.parseResponse(body));
			}

			public void onError(int statusCode, Exception ex, String response, Hashtable<String, String> headers) {
				callback.onFailure(statusCode, ex, response);
			}
		}));
	}
}
