/*
 * Turns the result of a sign-in through one login provider into profile updates and then a success
 * or an error callback. onSuccess records the provider's login type, reads the token and user data
 * from one of two response shapes, sets the web service token, adds a device account when a
 * context exists, and calls onLoggedIn; when no token comes back it goes to onFailure with code
 * 500 instead. onFailure maps the error code and the provider to a title and message string
 * resource and passes them, with any parsed 403 body, to showLoginError. Subclasses supply session
 * saving, the success step and error display.
 */
package app.core;

import android.content.Context;
import android.text.TextUtils;

import at.dradatro.server.comm.resources.data.auth.LoginUserResponse;
import at.dradatro.server.comm.resources.data.auth.v2.LoginV2Response;

import com.google.gson.Gson;
import com.newrelic.agent.android.instrumentation.GsonInstrumentation;

public abstract class SsoLoginHandler implements ResponseCallback {

    private final Context context;
    private final WebService.LoginType loginProvider;

    /**
     * A null provider is rejected because both callbacks switch on it and a switch on a null enum
     * throws; a null context is accepted and only skips adding the device account.
     */
    public SsoLoginHandler(WebService.LoginType loginProvider, Context context) {
        if (loginProvider == null) {
            throw new IllegalArgumentException("loginProvider must not be null!");
        }
        if (context == null) {
            Logger.error("SSO LV2NL", "context is NULL. Device account won't be added. This is okay only if user is already logged in.");
        }
        this.loginProvider = loginProvider;
        this.context = context;
    }

    @Override
    public void onSuccess(int i, Object response) {
        final UserProfile userProfile = UserProfile.getInstance();
        boolean newUser = false;
        String authToken = null;
        // numeric login type id stored in the user profile
        switch (loginProvider) {
            case Google:
                userProfile.loginType.set(6);
                break;
            case Facebook:
                userProfile.loginType.set(2);
                break;
            case GooglePlus:
                userProfile.loginType.set(3);
                break;
            case Docomo:
                // This provider also sets the connected flag; any provider without a case gets -1.
                userProfile.docomoConnected.set(true);
                userProfile.loginType.set(5);
                break;
            case Dradatro:
                userProfile.loginType.set(1);
                break;
            default:
                userProfile.loginType.set(-1);
                break;
        }

        if (response instanceof LoginV2Response) {
            Logger.debug("SSO LV2NL", "response instanceof LoginV2Response");
            LoginV2Response loginV2Response = (LoginV2Response) response;
            // getRegistered may be null, which counts as not new; only an explicit true makes
            // newUser true.
            newUser = loginV2Response.getMe().getRegistered() != null && loginV2Response.getMe().getRegistered();
            authToken = loginV2Response.getAccessToken();
            // An empty token is not passed to the web service; it still stays in authToken and
            // leads to the failure path below.
            if (!TextUtils.isEmpty(loginV2Response.getAccessToken())) {
                WebService.setAuthToken(loginV2Response.getAccessToken());
            }
            saveLoginSession(loginV2Response);
        } else if (response instanceof LoginUserResponse) {
            Logger.debug("SSO LV2NL", "response instanceof LoginUserResponse");
            LoginUserResponse loginUserResponse = (LoginUserResponse) response;
            // The older response shape carries the user id, token and uidt directly; they go into
            // the profile with the current clock as login time, and saveLoginSession gets null
            // because there is no v2 response.
            long userId = loginUserResponse.getUserId();
            authToken = loginUserResponse.getAccessToken();

            userProfile.userId.set(userId);
            userProfile.userLoginDate.set(System.currentTimeMillis());
            userProfile.uidt.set(loginUserResponse.getUidt());
            if (!TextUtils.isEmpty(loginUserResponse.getAccessToken())) {
                WebService.setAuthToken(loginUserResponse.getAccessToken());
            }
            saveLoginSession(null);
            userProfile.clearValues();
        }

        // Device account errors are reported and swallowed, so they never change the outcome of
        // the login.
        if (context != null && !TextUtils.isEmpty(authToken)) {
            try {
                DeviceAccountHandler.getInstance(context).addDeviceAccount(authToken);
            } catch (Exception e) {
                ErrorReporter.report("sso_error", e);
            }
        }

        // An empty token becomes onFailure(500, null, null), and so does any response of neither
        // known type, since authToken then stays null; 500 has no explicit case and lands in the
        // provider-based default branch.
        if (TextUtils.isEmpty(authToken)) {
            onFailure(500, null, null);
        } else {
            onLoggedIn(newUser);
        }
    }

    @Override
    public void onFailure(int code, Exception e, String errorMessage) {
        // Default when nothing is parsed; only a 403 that carries a message has its JSON read into
        // this type.
        LoginV2Response v2Response = new LoginV2Response();
        if (errorMessage != null && code == 403) {
            Gson gson = new Gson();
            v2Response = GsonInstrumentation.fromJson(gson, errorMessage, LoginV2Response.class);
        }

        // Both values are string resource ids, and every path below assigns the pair exactly once
        // before showLoginError.
        int title;
        int message;
        switch (code) {
            case 403:
                // For 403, most providers get the conflicting-user strings, while two cases get
                // their own already-connected or user-already-exists pair.
                switch (loginProvider) {
                    case Google:
                        title = Resources2.Strings.login_error_third_party_conflicting_user_title;
                        message = Resources2.Strings.login_error_third_party_conflicting_user_message;
                        break;
                    case GooglePlus:
                        title = Resources2.Strings.login_error_third_party_conflicting_user_title;
                        message = Resources2.Strings.login_error_third_party_conflicting_user_message;
                        break;
                    case Docomo:
                        title = Resources2.Strings.docomo_connect_error_user_already_connected_title;
                        message = Resources2.Strings.docomo_connect_error_user_already_connected_message;
                        break;
                    case Dradatro:
                        title = Resources2.Strings.login_error_dradatro_server_generic_title;
                        message = Resources2.Strings.registration_error_user_already_exists;
                        break;
                    default:
                        title = Resources2.Strings.login_error_third_party_conflicting_user_title;
                        message = Resources2.Strings.login_error_third_party_conflicting_user_message;
                        break;
                }
                break;
            // 401 and -500 share the no-connection strings; 402 shows the login-failed message.
            case 401:
            case -500:
                title = Resources2.Strings.login_error_no_connection_title;
                message = Resources2.Strings.login_error_no_connection_message;
                break;
            case 402:
                title = Resources2.Strings.login_error_dradatro_server_generic_title;
                message = Resources2.Strings.email_login_error_login_failed_message;
                break;
            default:
                // Any other code, including the 500 from onSuccess, picks strings by provider;
                // providers without a case here get the no-connection title with the generic
                // server message.
                switch (loginProvider) {
                    case Google:
                        title = Resources2.Strings.login_error_dradatro_server_generic_title;
                        message = Resources2.Strings.login_error_dradatro_server_generic_message;
                        break;
                    case GooglePlus:
                        title = Resources2.Strings.login_error_dradatro_server_generic_title;
                        message = Resources2.Strings.login_error_dradatro_server_generic_message;
                        break;
                    case Docomo:
                        title = Resources2.Strings.docomo_connect_error_dradatro_unreachable_title;
                        message = Resources2.Strings.docomo_connect_error_dradatro_unreachable_message;
                        break;
                    default:
                        title = Resources2.Strings.login_error_no_connection_title;
                        message = Resources2.Strings.login_error_dradatro_server_generic_message;
                        break;
                }
                break;
        }
        showLoginError(title, message, code, v2Response);
    }

    public abstract void onLoggedIn(boolean newUser);

    public abstract void showLoginError(int title, int message, int errorCode, LoginV2Response v2Response);

    /**
     * Called with the v2 response for that shape and with null for the older shape, before
     * onLoggedIn or onFailure runs.
     */
    public abstract void saveLoginSession(LoginV2Response v2Response);
}
