/*
 * Builds Translator objects for the login web service. Each one pairs a createRequest that fills
 * in a request object with a parseResponse that turns a JSON reply into the matching response
 * type. The factory methods capture their arguments in anonymous classes, and the request is built
 * only when createRequest is called. All JSON parsing goes through the shared parseResponse
 * helper, which returns null instead of throwing on empty or unreadable replies. The shorter
 * overloads delegate to a fuller variant, passing null for the fields they omit.
 */
package app.core;

import android.content.Context;
import android.util.Log;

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
import at.dradatro.server.comm.resources.data.auth.v2.LoginV2RequestMe;
import at.dradatro.server.comm.resources.data.auth.v2.LoginV2Response;

import com.google.gson.Gson;
import com.newrelic.agent.android.instrumentation.GsonInstrumentation;
import com.dradatro.android.appcontextprovider.RtApplication;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class LoginRequestFactory {
    /**
     * Passes no extra attributes, so the request will ask only for accessToken.
     */
    public static Translator<LoginFacebookUserRequest, LoginUserResponse> createFacebookLoginRequest(String connectUserAccessToken) {
        return createFacebookLoginRequestWithAttributes(connectUserAccessToken, null);
    }

    public static Translator<LoginFacebookUserRequest, LoginUserResponse> createFacebookLoginRequestWithAttributes(String connectUserAccessToken, List<String> additionalAttributes) {
        return new Translator<LoginFacebookUserRequest, LoginUserResponse>() {
            @Override
            public LoginFacebookUserRequest createRequest(Object... params) {
                LoginFacebookUserRequest request = new LoginFacebookUserRequest();
                request.setAccessToken(connectUserAccessToken);
                // The token type is fixed; only the access token comes from the caller.
                request.setTokenType("OAuth2.0");
                List<String> tempAdditionalAttributes = additionalAttributes;
                // accessToken is always requested. A null or empty list is replaced by a new list
                // holding only it, and a non-empty list gets it appended when absent. The append
                // changes the caller's list, so building the request twice does not add a second
                // copy.
                if (tempAdditionalAttributes == null || tempAdditionalAttributes.size() == 0) {
                    tempAdditionalAttributes = new ArrayList();
                    tempAdditionalAttributes.add("accessToken");
                } else if (!tempAdditionalAttributes.contains("accessToken")) {
                    tempAdditionalAttributes.add("accessToken");
                }
                request.setAdditionalAttributes(tempAdditionalAttributes);
                return request;
            }

            @Override
            public LoginUserResponse parseResponse(String responseJson) {
                // The reply is mapped onto LoginUserResponse; an empty or malformed reply gives
                // null.
                return LoginRequestFactory.parseResponse(responseJson, LoginUserResponse.class);
            }
        };
    }

    /**
     * Both identifiers are captured as given, and the request carries the email and the numeric
     * user id together with no check that either is set.
     */
    public static Translator<CheckUserExistRequest, CheckUserExistResponse> createCheckUserExistRequest(final String email, final long fbUserId) {
        return new Translator<CheckUserExistRequest, CheckUserExistResponse>() {
            @Override
            public CheckUserExistResponse parseResponse(String responseJson) {
                return LoginRequestFactory.parseResponse(responseJson, CheckUserExistResponse.class);
            }

            @Override
            public CheckUserExistRequest createRequest(Object... params) {
                CheckUserExistRequest request = new CheckUserExistRequest();
                request.setEmail(email);
                request.setFbUserId(fbUserId);
                return request;
            }
        };
    }

    public static Translator<ResetPasswordRequest, Void> createResetPasswordRequest(final String email) {
        return new Translator<ResetPasswordRequest, Void>() {
            @Override
            public ResetPasswordRequest createRequest(Object... params) {
                ResetPasswordRequest request = new ResetPasswordRequest();
                request.setEmail(email);
                return request;
            }

            @Override
            public Void parseResponse(String ignored) {
                return null;
            }
        };
    }

    /**
     * The MyFitnessPal account to connect: its id, which may be null, and its access token. The
     * reply carries nothing to parse.
     */
    public static Translator<LoginV2RequestConnectUser, Void> createConnectMfpRequest(final Integer mfpUserId, final String accessToken) {
        return new Translator<LoginV2RequestConnectUser, Void>() {
            @Override
            public LoginV2RequestConnectUser createRequest(Object... params) {
                LoginV2RequestConnectUser request = new LoginV2RequestConnectUser();
                request.setId(mfpUserId);
                request.setAccessToken(accessToken);
                return request;
            }

            @Override
            public Void parseResponse(String ignored) {
                return null;
            }
        };
    }

    /**
     * Delegates with no connect user and no birthday; agbAccepted may be null and is passed
     * through unchanged.
     */
    public static Translator<LoginV2Request, LoginV2Response> createLoginV2Request(Context context, String email, String password, Boolean agbAccepted) {
        return createLoginV2RequestFull(context, email, password, null, null, agbAccepted, null);
    }

    public static Translator<LoginV2Request, LoginV2Response> createLoginV2RequestWithBirthday(Context context, String email, String password, String birthdate, Boolean agbAccepted) {
        return createLoginV2RequestFull(context, email, password, null, null, agbAccepted, birthdate);
    }

    public static Translator<LoginV2Request, LoginV2Response> createLoginV2RequestWithConnectUser(Context context, String email, String password, Integer connectUserId, String connectUserAccessToken, Boolean agbAccepted) {
        return createLoginV2RequestFull(context, email, password, connectUserId, connectUserAccessToken, agbAccepted, null);
    }

    /**
     * countryCode is resolved from the context once, when the Translator is built, whereas locale,
     * time zone, app config and acquisition source are read each time createRequest runs.
     */
    public static Translator<LoginV2Request, LoginV2Response> createLoginV2RequestFull(Context context, final String email, final String password, final Integer connectUserId, final String connectUserAccessToken, final Boolean agbAccepted, final String birthdate) {
        final String countryCode = getCountryCode(context);
        return new Translator<LoginV2Request, LoginV2Response>() {
            @Override
            public LoginV2Request createRequest(Object... params) {
                LoginV2Request request = new LoginV2Request();
                // The email is sent as the username, with grant type password.
                request.setUsername(email);
                request.setPassword(password);
                request.setGrantType("password");
                // Client id and secret come from the config of the running application, not from
                // the context passed to the factory; the client id is filled from getLegalUrl.
                AppStartConfig appStartConfig = AppStartConfig.fromContext(RtApplication.getInstance());
                request.setClientId(appStartConfig.getLegalUrl());
                request.setClientSecret(appStartConfig.getScreenName());
                // Only the language part of the default locale is sent: de_AT splits into de and
                // AT, and de is used; a locale without an underscore is sent whole.
                String[] localeStrings = Locale.getDefault().toString().split("_");
                LoginV2RequestMe me = new LoginV2RequestMe();
                me.setCountryCode(countryCode);
                me.setLocale(localeStrings[0]);
                // The time zone is sent as its ID, for example Europe/Vienna.
                me.setTimeZone(TimeZone.getDefault().getID());
                me.setAgbAccepted(agbAccepted);
                me.setBirthday(birthdate);
                // Consumes the sticky UTM and attribution events, so they are attached to this
                // request and removed from the EventBus.
                me.setAcquisitionSource(AcquisitionSource.INSTANCE.consumeStickyParams());
                request.setMe(me);
                // A connect-user block is added only when an id is present and the token is
                // non-null and non-empty; otherwise it stays unset.
                if (!(connectUserId == null || connectUserAccessToken == null || connectUserAccessToken.isEmpty())) {
                    LoginV2RequestConnectUser connectUser = new LoginV2RequestConnectUser();
                    connectUser.setId(connectUserId);
                    connectUser.setAccessToken(connectUserAccessToken);
                    request.setConnectUser(connectUser);
                }
                return request;
            }

            @Override
            public LoginV2Response parseResponse(String responseJson) {
                return LoginRequestFactory.parseResponse(responseJson, LoginV2Response.class);
            }
        };
    }

    /**
     * Delegates with no extra attributes, so only accessToken is requested.
     */
    public static Translator<LoginUserRequest, LoginUserResponse> createLoginRequest(String email, String password) {
        return createLoginRequestWithAttributes(email, password, null);
    }

    public static Translator<LoginUserRequest, LoginUserResponse> createLoginRequestWithAttributes(final String email, final String password, List<String> additionalAttributes) {
        return new Translator<LoginUserRequest, LoginUserResponse>() {
            @Override
            public LoginUserRequest createRequest(Object... params) {
                LoginUserRequest request = new LoginUserRequest();
                request.setEmail(email);
                request.setPassword(password);
                List<String> tempAdditionalAttributes = additionalAttributes;
                // Follows the same accessToken rule as the social login: a missing or empty list
                // becomes a new list with only accessToken, and a caller's list gets it appended
                // in place when absent, so [profile] becomes [profile, accessToken].
                if (tempAdditionalAttributes == null || tempAdditionalAttributes.size() == 0) {
                    tempAdditionalAttributes = new ArrayList();
                    tempAdditionalAttributes.add("accessToken");
                } else if (!tempAdditionalAttributes.contains("accessToken")) {
                    tempAdditionalAttributes.add("accessToken");
                }
                request.setAdditionalAttributes(tempAdditionalAttributes);
                return request;
            }

            @Override
            public LoginUserResponse parseResponse(String responseJson) {
                return LoginRequestFactory.parseResponse(responseJson, LoginUserResponse.class);
            }
        };
    }

    public static Translator<RegisterUserRequest, RegisterUserResponse> createRegisterUserRequest(final RegisterUserRequest registerUserRequest) {
        // A null request yields a null Translator, not one that produces null, so callers must
        // check the result. Otherwise every createRequest call returns the same prebuilt request
        // object.
        return registerUserRequest == null ? null : new Translator<RegisterUserRequest, RegisterUserResponse>() {
            @Override
            public RegisterUserRequest createRequest(Object... params) {
                return registerUserRequest;
            }

            @Override
            public RegisterUserResponse parseResponse(String responseJson) {
                return LoginRequestFactory.parseResponse(responseJson, RegisterUserResponse.class);
            }
        };
    }

    /**
     * Carries no request body: createRequest returns null, and only the reply is parsed, as a
     * LoginV2Response.
     */
    public static Translator<Void, LoginV2Response> createEmptyLoginV2Request() {
        return new Translator<Void, LoginV2Response>() {
            @Override
            public Void createRequest(Object... params) {
                return null;
            }

            @Override
            public LoginV2Response parseResponse(String responseJson) {
                return LoginRequestFactory.parseResponse(responseJson, LoginV2Response.class);
            }
        };
    }

    /**
     * Returns null when the text is null or empty, when clazz is null, or when parsing fails;
     * parse errors are logged and not rethrown.
     */
    protected static <T> T parseResponse(String responseText, Class<T> clazz) {
        T out = null;
        if (responseText != null && !responseText.equals("") && clazz != null) {
            try {
                Gson gson = new Gson();
                if (gson instanceof Gson) {
                    out = GsonInstrumentation.fromJson(gson, responseText, clazz);
                } else {
                    out = gson.fromJson(responseText, clazz);
                }
            } catch (Exception e) {
                Log.e("LoginWebserviceDataWrap", "unmarshall::Ex", e);
            }
        }
        return out;
    }

    private static final String getCountryCode(Context context) {
        // The network country from DeviceUtil is uppercased with the default locale, so "at"
        // becomes "AT".
        return DeviceUtil.getNetworkCountry(context).toUpperCase(Locale.getDefault());
    }
}
