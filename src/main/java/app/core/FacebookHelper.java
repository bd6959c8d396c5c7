/*
 * Drives sign-in and sign-up through Facebook: connectFacebook authorizes the activity,
 * loginListener then requests the user's profile, and meListener logs the email's quality, caches
 * the profile in meResponse and asks the base handler whether that Facebook id already has an
 * account. submitAuthentication later picks login, which exchanges the Facebook token through
 * ServerClient, or registration, which builds a UserData, fetches the avatar and submits through
 * RegistrationHelper. When email, birthday or gender are not usable, registration stops with a
 * REGISTRATION_MISSING_USER_DATA event and resumes when onRegistrationData supplies the form
 * values. Every outcome reaches the caller as a LoginEvent on stateSubject, and meResponse is
 * carried across recreation only through saveState and restoreState.
 */
package app.core;

import io.reactivex.subjects.PublishSubject;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import at.dradatro.server.comm.resources.data.auth.RegisterUserRequest;
import at.dradatro.server.comm.resources.data.auth.v2.LoginV2Response;
import at.dradatro.server.comm.resources.data.user.UserData;

import com.dradatro.android.common.facebook.FacebookApp;
import com.dradatro.android.interfaces.FacebookLoginListener;
import com.dradatro.android.interfaces.FacebookMeResponse;
import com.dradatro.android.login.registration.RegistrationData;

import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

public class FacebookHelper extends AuthenticationHandler {
    /**
     * Profile from the last successful me request or from the missing-data form; it is null until
     * one of these runs, and the registration path reports REGISTRATION_FAILED while it is still
     * null.
     */
    private FacebookMeResponse meResponse;

    /**
     * Listener for the profile request; it only records an email problem for analytics and
     * continues with the account lookup in every case, so an absent or malformed email is dealt
     * with later during registration.
     */
    private final FacebookApp.MeResponseListener meListener = new FacebookApp.MeResponseListener() {
        @Override
        public void onSuccess(FacebookMeResponse fbData) {
            String email = fbData.getEmail();

            // The checks are ordered so that equals and the pattern match never run on null; a bad
            // email is classified as null, empty or invalid, in that order.
            if (email == null) {
                ErrorReporter.recordEvent("login_facebook_email_invalid", new KeyValuePair("rt_login_fb_email_invalid_reason", "null"));
            } else if (email.equals("")) {
                ErrorReporter.recordEvent("login_facebook_email_invalid", new KeyValuePair("rt_login_fb_email_invalid_reason", "empty"));
            } else if (!android.util.Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                ErrorReporter.recordEvent("login_facebook_email_invalid", new KeyValuePair("rt_login_fb_email_invalid_reason", "invalid"));
            }

            UserTracker.trackUserEvent("facebook_connect");

            loginWithId(fbData);
        }

        @Override
        public void onError(int errorCode) {
            UserTracker.trackUserEventWithParams("facebook_connect", "user_facebook_connect_error",
                    new KeyValuePair[]{new KeyValuePair("rt_user_connect_error_code", Integer.valueOf(errorCode))});
            // A failed profile request is reported the same way as a failed authorization, as a
            // provider connection error.
            stateSubject.onNext(new LoginEvent(LoginEvent.EventType.LOGIN_ERROR_PROVIDER_CONNECTION));
        }
    };

    private final FacebookLoginListener loginListener = new FacebookLoginListener() {
        @Override
        public void onLoginSucceeded(String accessToken, long expirationDate) {
            // Authorization alone does not deliver the user's data, so a successful login
            // immediately chains into the me request handled by meListener.
            FacebookHelper2.get(context).requestMe(meListener);
        }

        @Override
        public void onLoginFailed(boolean isCancelled, Exception exception) {
            // Cancellation is kept apart so it is not reported as a connection failure; only the
            // real failure is tracked together with its exception.
            if (isCancelled) {
                stateSubject.onNext(new LoginEvent(LoginEvent.EventType.USER_CANCELLED));
            } else {
                UserTracker.trackUserError("facebook_connect", "user_facebook_connect_error", exception);
                stateSubject.onNext(new LoginEvent(LoginEvent.EventType.LOGIN_ERROR_PROVIDER_CONNECTION));
            }
        }
    };

    public FacebookHelper(Context context, PublishSubject<LoginEvent> stateSubject, UserData userData) {
        super(context, stateSubject, userData, 2);
    }

    /**
     * Without a connection this call does nothing further.
     */
    public void connectFacebook(Activity activity) {
        if (hasInternetConnection(activity)) {
            FacebookHelper2.get(context).authorize(activity, loginListener);
        }
    }

    @Override
    public void submitAuthentication(boolean register) {
        // The base class is notified first, then the flag chooses the path; both paths use the
        // profile cached in meResponse.
        super.submitAuthentication(register);
        if (register) {
            registerWithFacebook(meResponse);
        } else {
            loginWithFacebook(meResponse);
        }
    }

    @Override
    public void onRegistrationData(RegistrationData registrationData) {
        super.onRegistrationData(registrationData);

        // A profile is built from the form only when none is cached, for example when restoreState
        // brought back null; the form's user id then becomes the id used in the avatar url.
        if (meResponse == null) {
            meResponse = new FacebookMeResponse();
            meResponse.setId(registrationData.getUserId());
        }

        meResponse.setGender(registrationData.getGender());

        // The form gives the birthday as epoch milliseconds, and it is wrapped back into a
        // Calendar because registerWithFacebook reads it from one.
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(registrationData.getBirthday());
        meResponse.setBirthday(cal);

        meResponse.setEmail(registrationData.getFirstName());

        meResponse.setFirstName(registrationData.getEmail());

        meResponse.setLastName(registrationData.getPassword());

        registerWithFacebook(meResponse);
    }

    /**
     * The key must match the one used in saveState; the restored value is null if nothing was
     * cached when state was saved.
     */
    public void restoreState(@NonNull Bundle savedState) {
        meResponse = (FacebookMeResponse) savedState.getSerializable("facebook_me_response_extra");
    }

    public void saveState(final Bundle outState) {
        outState.putSerializable("facebook_me_response_extra", meResponse);
    }

    /**
     * The profile is cached before the lookup so that submitAuthentication can use it once the
     * base class reports whether the id exists.
     */
    private void loginWithId(FacebookMeResponse fbMeResponse) {
        meResponse = fbMeResponse;
        checkUserExists(null, fbMeResponse.getId());
    }

    private void loginWithFacebook(FacebookMeResponse fbMeResponse) {
        Logger.d("FacebookInteractor", "loginWithFacebook called!");

        SsoLoginHandler ssoLoginHandler = new SsoLoginHandler(WebService.LoginType.Facebook, context) {

            @Override
            public void saveLoginSession(LoginV2Response loginResponse) {
                // Only the Facebook email is written to the user profile when the session is
                // saved.
                UserProfile.getInstance().email.set(fbMeResponse.getEmail());
            }

            @Override
            public void onLoggedIn(boolean isNewLogin) {
                onAuthenticationSuccess(false);
            }

            @Override
            public void showLoginError(int errorCode, int loginErrorCount, int vendorCode, LoginV2Response loginResponse) {
                // The vendor code and the Facebook email are forwarded so the base class can build
                // its error event.
                onLoginError(vendorCode, fbMeResponse.getEmail());
            }
        };

        // Login relies on the token held by FacebookHelper2 rather than on meResponse, whose email
        // is used only by the callbacks above.
        WebService.login(null, LoginRequestFactory.createFacebookLoginRequest(FacebookHelper2.get(context).getToken()), ssoLoginHandler);
    }

    private void registerWithFacebook(FacebookMeResponse fbMeResponse) {
        Logger.d("FacebookInteractor", "LRH registerWithFacebook called!");

        RegisterUserRequest registerUserRequest = new RegisterUserRequest();

        String gender = "";

        // Reached when neither the profile request nor the form has populated meResponse.
        if (fbMeResponse == null) {
            stateSubject.onNext(new LoginEvent(LoginEvent.EventType.REGISTRATION_FAILED));
            return;
        }

        // Gender is normalized case-insensitively to one letter: "Male" or "m" gives "M", "FEMALE"
        // gives "F", and anything else or null leaves the empty string.
        if (fbMeResponse.getGender() != null) {
            if (fbMeResponse.getGender().equalsIgnoreCase("male") || fbMeResponse.getGender().equalsIgnoreCase("M")) {
                gender = "M";
            } else if (fbMeResponse.getGender().equalsIgnoreCase("female") || fbMeResponse.getGender().equalsIgnoreCase("F")) {
                gender = "F";
            }
        }

        String countryCode = DeviceUtil.getNetworkCountry(context);

        UserData userData = new UserData();
        userData.setFirstName(fbMeResponse.getFirstName());
        userData.setLastName(fbMeResponse.getLastName());
        userData.setGender(gender);
        if (fbMeResponse.getBirthday() != null) {
            // The local zone offset is added to the birthday instant; in a zone at UTC+2, a
            // Calendar at local midnight is 22:00 UTC the day before, and adding 7,200,000 ms
            // moves it to midnight UTC of the local date.
            userData.setBirthday(fbMeResponse.getBirthday().getTimeInMillis() + TimeZone.getDefault().getOffset(fbMeResponse.getBirthday().getTimeInMillis()));
        }
        userData.setLocale(Locale.getDefault().toString());
        userData.setCountryCode(countryCode);
        // The unit byte is 0 for countries RegistrationHandler reports as metric and 1 otherwise.
        userData.setUnit(RegistrationHandler.isMetricCountry(countryCode) ? (byte) 0 : (byte) 1);
        userData.setAgbAccepted(true);
        userData.setTimeZone(TimeZone.getDefault().getID());

        // The token type and token are attached only when FacebookHelper2 holds a non-empty token.
        if (!TextUtils.isEmpty(FacebookHelper2.get(context).getToken())) {
            registerUserRequest.setTokenType("OAuth2.0");
            registerUserRequest.setAccessToken(FacebookHelper2.get(context).getToken());
        }

        registerUserRequest.setUserData(userData);

        final RegistrationHelper registrationHandler = new RegistrationHelper(context);

        registrationHandler.setListener(new RegistrationHelper.Listener() {
            @Override
            public void onSuccess() {
                onAuthenticationSuccess(true);
            }

            @Override
            public void onFailure(int errorCode, RegistrationResult error) {
                UserTracker.trackRegistrationFailure(errorCode, "facebook");

                // Failures are turned into login events by mapError, which reads meResponse in the
                // conflicting-user case.
                stateSubject.onNext(mapError(error));
            }
        });

        // The avatar url is built from the profile id and asks for an 800 by 800 picture.
        String avatarUrl = String.format("https://graph.facebook.com/%s/picture?width=800&height=800", fbMeResponse.getId());

        String localAvatarPath = null;
        try {
            // The avatar is fetched by blocking on the request's result; any failure only leaves
            // localAvatarPath null.
            localAvatarPath = ImageRequests.toFile(ImageManager.getInstance(context).load(avatarUrl)).get().getAbsolutePath();
        } catch (Exception e) {
            Logger.e("FacebookInteractor", "Load User Avatar in Backgorund", e);
        } finally {
            // Running in finally makes registration continue whether or not the avatar loaded,
            // with a null path when it did not.
            registerWithFacebookAndImage(fbMeResponse, registrationHandler, registerUserRequest, localAvatarPath);
        }
    }

    private void registerWithFacebookAndImage(FacebookMeResponse fbMeResponse, RegistrationHelper registrationHandler, RegisterUserRequest registerUserRequest, String localAvatarPath) {
        Logger.d("FacebookInteractor", "LRH registerWithFacebookAndImage called");

        UserData userData = registerUserRequest.getUserData();

        if (!TextUtils.isEmpty(localAvatarPath)) {
            userData.setAvatarUrl(localAvatarPath);
        }

        if (!TextUtils.isEmpty(fbMeResponse.getEmail())) {
            userData.setEmail(fbMeResponse.getEmail());
        }

        // Birthday and gender held by the base class override the Facebook values whenever they
        // pass validation.
        if (ValidationUtils.isValidBirthday(getBirthday())) {
            userData.setBirthday(getBirthday());
        }

        if (ValidationUtils.isValidGender(getGender())) {
            userData.setGender(getGender());
        }

        // Any missing piece sends the collected values back to the UI with a null password and the
        // Facebook id attached, so the user can fill the gaps and return through
        // onRegistrationData.
        if (TextUtils.isEmpty(fbMeResponse.getEmail()) || !ValidationUtils.isValidBirthday(userData.getBirthday()) || !ValidationUtils.isValidGender(userData.getGender())) {

            RegistrationData registrationData = new RegistrationData(userData.getFirstName(),
                    userData.getLastName(),
                    userData.getEmail(),
                    null,
                    userData.getBirthday(),
                    userData.getGender(),
                    2,
                    userData.getAvatarUrl());

            registrationData.setUserId(fbMeResponse.getId());

            stateSubject.onNext(new LoginEvent(LoginEvent.EventType.REGISTRATION_MISSING_USER_DATA, registrationData));
        } else {
            // Even with complete data, the method returns after onTermsOfServiceRequired while
            // terms are not accepted, so no request is sent on this call.
            if (!hasAcceptedTerms()) {
                onTermsOfServiceRequired();
                return;
            }

            // The avatar path is handed to the helper separately from the avatar url in UserData,
            // and the email is set on the request as well as on userData.
            registrationHandler.setAvatarPath(localAvatarPath);

            registerUserRequest.setEmail(fbMeResponse.getEmail());
            registrationHandler.setRequest(registerUserRequest);
            registrationHandler.register();
        }
    }

    /**
     * Only USER_ALREADY_EXISTS produces an event that also carries the cached email; SERVER_ERROR
     * maps to an unauthorized error and every other result to REGISTRATION_FAILED.
     */
    private LoginEvent mapError(RegistrationResult error) {
        LoginEvent.EventType stateType;

        switch (error) {
            case USER_ALREADY_EXISTS:
                stateType = LoginEvent.EventType.LOGIN_ERROR_CONFLICTING_USER;
                break;
            case NO_INTERNET:
                stateType = LoginEvent.EventType.NO_INTERNET;
                break;
            case SERVER_ERROR:
                stateType = LoginEvent.EventType.LOGIN_ERROR_UNAUTHORIZED;
                break;
            default:
                stateType = LoginEvent.EventType.REGISTRATION_FAILED;
                break;
        }

        return stateType == LoginEvent.EventType.LOGIN_ERROR_CONFLICTING_USER ?
                new LoginEvent(stateType, 2, meResponse.getEmail()) :
                new LoginEvent(stateType);
    }
}
