/*
 * Fills in a Google user's birthday and gender, signs them in to the app's backend and then
 * records the session. setUser, onRegistrationData or restoreState first fill googleUser.
 * submitAuthentication then tops up missing fields from the base class and, if still needed, from
 * the People API. If data is still missing, it asks the UI for the rest through stateSubject, and
 * the answer comes back through onRegistrationData. sendLoginRequest finally calls loginV2, whose
 * callbacks update UserProfile and report success or error.
 */
package app.core;

import io.reactivex.subjects.PublishSubject;
import android.accounts.Account;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;

import at.dradatro.server.comm.resources.data.auth.v2.LoginV2Response;
import at.dradatro.server.comm.resources.data.user.UserData;

import com.google.api.client.extensions.android.http.AndroidHttp;
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.client.googleapis.extensions.android.gms.auth.UserRecoverableAuthIOException;
import com.google.api.client.http.HttpTransport;
import com.google.api.client.json.JsonFactory;
import com.google.api.client.json.jackson2.JacksonFactory;
import com.google.api.services.people.v1.PeopleService;
import com.google.api.services.people.v1.model.Birthday;
import com.google.api.services.people.v1.model.Date;
import com.google.api.services.people.v1.model.Gender;
import com.google.api.services.people.v1.model.Person;
import com.dradatro.android.appcontextprovider.RtApplication;
import com.dradatro.android.login.registration.RegistrationData;

import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class GoogleInteractor extends AuthenticationHandler {

    /**
     * OAuth scope for reading birthdays; GoogleSignInHelper requests the same scope at sign-in, so
     * the People API call can be authorized for that account.
     */
    private static final String AUTH_SCOPE = "https://www.googleapis.com/auth/user.birthday.read";
    private static final JsonFactory jsonFactory = JacksonFactory.getDefaultInstance();
    private static HttpTransport httpTransport = AndroidHttp.newCompatibleTransport();
    /**
     * Bundle key shared by saveState and restoreState, so googleUser survives activity recreation.
     */
    private static final String EXTRA_GOOGLE_USER = "google_user_extra";

    /**
     * Google account snapshot, filled in place by submitAuthentication and
     * queryGenderAndBirthdate; its accessToken field holds the gender value read by getGender or
     * the People API, and onLoggedIn reads it back as the gender.
     */
    private RegistrationSnapshot googleUser;

    public GoogleInteractor(Context context, PublishSubject<LoginEvent> stateSubject,
                            UserData userData) {
        super(context, stateSubject, userData, 6);
    }

    /**
     * Uses the default time zone, so the result is the local calendar day of the instant; a value
     * for midnight of a day in May of some year yields that year followed by "-05-" and the day
     * number.
     */
    private static String formatDate(long milliSeconds) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(milliSeconds);
        DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        return formatter.format(calendar.getTime());
    }

    public void setUser(RegistrationSnapshot googleUser) {
        this.googleUser = googleUser;
        // Stores the snapshot before the existence check, so later callbacks find googleUser
        // already set.
        checkUserExists(googleUser.getEmail(), 0L);
    }

    @Override
    public void submitAuthentication(boolean newsLetter) {
        super.submitAuthentication(newsLetter);

        // Only the newsletter path needs birthday and gender; with newsletter false the code goes
        // straight to sendLoginRequest.
        if (newsLetter) {
            // Fields the account lacks are taken from values the base class already holds, and are
            // never overwritten when valid.
            if (!ValidationUtils.isValidId(googleUser.getBirthday()) && ValidationUtils.isValidId(getBirthday())) {
                googleUser.setBirthday(getBirthday());
            }
            if (!ValidationUtils.isValidString(googleUser.getAccessToken()) && ValidationUtils.isValidString(getGender())) {
                googleUser.setAccessToken(getGender());
            }
            boolean missingData = ! (ValidationUtils.isValidId(googleUser.getBirthday()) && ValidationUtils.isValidString(googleUser.getAccessToken()));
            // Short-circuit means the network query runs only when data is missing; a false result
            // means a recoverable-auth event was already emitted, so the flow stops here.
            if (missingData && !queryGenderAndBirthdate(googleUser.getEmail())) {
                return;
            }

            // Checked again because queryGenderAndBirthdate changes googleUser in place, and on a
            // plain IOException it leaves the fields unchanged.
            missingData = ! (ValidationUtils.isValidId(googleUser.getBirthday()) && ValidationUtils.isValidString(googleUser.getAccessToken()));
            if (missingData) {
                RegistrationData registrationData = new RegistrationData(googleUser.getFirstName(),
                        googleUser.getLastName(), googleUser.getEmail(), null, googleUser.getBirthday(), googleUser.getAccessToken(),
                        6, googleUser.getAvatarUrl());
                registrationData.setZipCode(googleUser.getLocale());
                registrationData.setNickname(googleUser.getNickname());
                // Sends the partial data to the UI so the user can complete it; the flow resumes
                // in onRegistrationData.
                stateSubject.onNext(new LoginEvent(LoginEvent.EventType.REGISTRATION_MISSING_USER_DATA, registrationData));
                return;
            }
        }
        sendLoginRequest(googleUser, newsLetter);
    }

    @Override
    public void onRegistrationData(RegistrationData data) {
        super.onRegistrationData(data);

        // With no earlier setUser or restoreState the snapshot is built entirely from the form
        // data.
        if (googleUser == null) {
            googleUser = RegistrationSnapshot.from(data);
        } else {
            googleUser.setFirstName(data.getEmail());
            googleUser.setLastName(data.getPassword());
            googleUser.setAccessToken(data.getGender());
            googleUser.setBirthday(data.getBirthday());
        }
        // Always passes true, so the terms-of-service check in sendLoginRequest applies to this
        // path.
        sendLoginRequest(googleUser, true);
    }

    public void restoreState(@NonNull Bundle bundle) {
        // getSerializable returns null when the key is absent, which leaves googleUser null.
        googleUser = (RegistrationSnapshot) bundle.getSerializable(EXTRA_GOOGLE_USER);
    }

    public void saveState(Bundle extras) {
        extras.putSerializable(EXTRA_GOOGLE_USER, googleUser);
    }

    private void sendLoginRequest(final RegistrationSnapshot snapshot, boolean newsletter) {
        // If terms are not accepted, no request is sent; onTermsOfServiceRequired takes over
        // instead.
        if (newsletter && !hasAcceptedTerms()) {
            onTermsOfServiceRequired();
        } else {
            // The newsletter flag is sent as true or null, never as false.
            WebService.loginV2(WebService.LoginType.Google,
                    LoginRequestFactory.createLoginV2RequestWithBirthday(context,
                            snapshot.getNickname(), snapshot.getLocale(), formatDate(snapshot.getBirthday()), newsletter ? true : null),
                    new SsoLoginHandler(WebService.LoginType.Google, context) {
                @Override
                public void saveLoginSession(LoginV2Response loginData) {
                    UserProfile.getInstance().userId.set(Long.valueOf(loginData.getMe().getId().intValue()));
                    UserProfile.getInstance().email.set(snapshot.getEmail());
                    new UserHelper().handleMeResponse(RtApplication.getInstance(), loginData.getMe());

                    // The Google avatar is used only when the server profile has no avatar of its
                    // own.
                    if (UserProfile.getInstance().avatarUrl.get() == null || StringUtil.isEmpty(UserProfile.getInstance().avatarUrl.get())) {
                        UserProfile.getInstance().avatarUrl.set(snapshot.getAvatarUrl());
                    }
                    UserProfile.getInstance().agbAccepted.set(true);
                }

                @Override
                public void onLoggedIn(final boolean isNewUser) {
                    if (isNewUser) {
                        // Reads the googleUser field at callback time rather than the snapshot
                        // argument.
                        UserProfile.getInstance().gender.set(googleUser.getAccessToken());

                        Calendar birthdate = Calendar.getInstance();
                        birthdate.setTimeInMillis(googleUser.getBirthday());
                        UserProfile.getInstance().birthdate.set(birthdate);


                        // For new users, success is reported only after the profile upload
                        // callback runs; existing users succeed at once.
                        UserHelper.uploadUserData(aVoid -> onAuthenticationSuccess(isNewUser));
                    } else {
                        onAuthenticationSuccess(isNewUser);
                    }
                }

                @Override
                public void showLoginError(int statusCode, int serverStatusCode, int errorCode, LoginV2Response loginData) {
                    onLoginError(errorCode, googleUser.getEmail());
                }
            });
        }
    }

    /**
     * Returns false only when Google needs user consent; any other outcome returns true, whether
     * or not fields were filled.
     */
    private boolean queryGenderAndBirthdate(final String accountName) {
        List<String> scopes = new ArrayList<>();
        scopes.add(AUTH_SCOPE);

        GoogleAccountCredential credential = GoogleAccountCredential.usingOAuth2(context, scopes);
        credential.setSelectedAccount(new Account(accountName, "com.google"));

        PeopleService peopleService = new PeopleService.Builder(httpTransport, jsonFactory, credential)
                .setApplicationName(context.getString(AppResources.StringIds.flavor_name))
                .build();

        try {
            // execute() blocks the calling thread until the People API responds; the mask limits
            // the response to genders and birthdays.
            Person me = peopleService.people().get("people/me")
                    .setRequestMaskIncludeField("person.genders,person.birthdays")
                    .execute();

            List<Gender> genders = me.getGenders();
            if (genders != null && genders.size() > 0) {
                Gender gender = genders.get(0);
                // Keeps only the first character of the first gender, so "male" is stored as "m".
                googleUser.setAccessToken("" + gender.getValue().charAt(0));
            }

            List<Birthday> birthdays = me.getBirthdays();
            if (birthdays != null && birthdays.size() > 0) {
                Date date = birthdays.get(0).getDate();
                Calendar cal = Calendar.getInstance();
                // Partial dates, such as a birthday saved without a year, leave the birthday
                // unchanged.
                if (date.getYear() != null && date.getMonth() != null && date.getDay() != null) {
                    cal.set(Calendar.YEAR, date.getYear());
                    // The People API month runs 1–12 while Calendar.MONTH starts at 0, so May (5)
                    // becomes 4.
                    cal.set(Calendar.MONTH, date.getMonth() - 1);
                    cal.set(Calendar.DAY_OF_MONTH, date.getDay());

                    // Hour, minute and second are not reset, so the millis carry the current time
                    // of day.
                    googleUser.setBirthday(cal.getTimeInMillis());
                }
            }

        } catch (UserRecoverableAuthIOException e) {
            // Passes the library's consent intent to the UI, which can start it so the user can
            // grant access.
            stateSubject.onNext(new LoginEvent(LoginEvent.EventType.LOGIN_ERROR_PROVIDER_AUTH, e.getIntent()));
            return false;
        } catch (IOException e) {
            // Any other I/O error is only logged; the caller's second check then decides.
            Logger.e("GoogleInteractor", "queryGenderAndBirthdate", e);
        }

        return true;
    }
}
