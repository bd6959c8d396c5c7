/*
 * Interactor behind the registration screen. It validates single fields through ValidationUtils,
 * forwards tracking calls, and turns registration data into a RegisterUserRequest that a new
 * RegistrationHelper sends. The model is that helper's listener and pushes each outcome into a
 * subject, which the presenter reads through getResults. register stores the data it was given
 * because onSuccess later reads the country id from it. Initial data and user data are fixed at
 * construction and only handed out on request.
 */
package app.core;

import android.app.Application;

import at.dradatro.server.comm.resources.data.auth.RegisterUserRequest;
import at.dradatro.server.comm.resources.data.user.UserData;

import com.dradatro.android.appcontextprovider.RtApplication;
import com.dradatro.android.login.registration.RegistrationContract;
import com.dradatro.android.login.registration.RegistrationData;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

import java.util.Locale;
import java.util.TimeZone;

import org.greenrobot.eventbus.EventBus;

public class RegistrationModel implements RegistrationContract.Interactor, RegistrationHelper.Listener {

    private final RegistrationData initialData;
    private final UserData userData;
    private RegistrationData savedData;

    /**
     * A PublishSubject, so a result reaches only observers subscribed when it is emitted; earlier
     * results are not replayed.
     */
    private Subject<RegistrationResult> resultSubject;
    private RegisterUserRequest request;
    private Application application = RtApplication.getInstance();

    public RegistrationModel(RegistrationData initialData, UserData userData) {

        this.resultSubject = PublishSubject.create();
        this.initialData = initialData;
        this.userData = userData;
    }

    @Override
    public void register(RegistrationData data) {
        request = buildRequest(data);
        savedData = data;
        // A new helper is built for each call, using the application context rather than a
        // screen's.
        RegistrationHelper registrationHelper = new RegistrationHelper(application);
        registrationHelper.setAvatarPath(data.getCity());
        registrationHelper.setRequest(request);
        registrationHelper.setListener(this);
        registrationHelper.register();
    }

    @Override
    public boolean isFirstNameValid(String firstName) {
        return ValidationUtils.isValidString(firstName);
    }

    @Override
    public boolean isLastNameValid(String lastName) {
        return ValidationUtils.isValidString(lastName);
    }

    @Override
    public boolean isEmailValid(CharSequence email) {
        return ValidationUtils.isValidEmail(email);
    }

    @Override
    public boolean isPasswordValid(String password) {
        return ValidationUtils.isValidString(password);
    }

    @Override
    public boolean isGenderValid(String gender) {
        return ValidationUtils.isValidGender(gender);
    }

    @Override
    public boolean isBirthdayValid(Long birthdate) {
        return ValidationUtils.isValidBirthday(birthdate);
    }

    @Override
    public Observable<RegistrationResult> getResults() {
        // hide() exposes only the Observable side, so callers cannot cast it back and emit results
        // themselves.
        return resultSubject.hide();
    }

    @Override
    public boolean isConnected() {
        return NetworkUtils.isConnected(RtApplication.getInstance());
    }

    @Override
    public void trackScreen() {
        EventBus.getDefault().post(new ScreenNameEvent("register"));
        LoginTracker.INSTANCE.trackScreen("register");
    }

    @Override
    public RegistrationData getUserProfileData() {
        // Without user data there is nothing to prefill, and null is returned. Otherwise the
        // country id is set to 1, the id for which the presenter checks the password and tracks
        // registrations.
        if (userData != null) {
            RegistrationData data = RegistrationData.fromUserData(userData);
            data.setCountryId(1);
            return data;
        }
        return null;
    }

    @Override
    public RegistrationData getInitialData() {
        return initialData;
    }

    @Override
    public boolean isTermsAccepted() {
        return UserProfile.getInstance().agbAccepted.get();
    }

    @Override
    public void trackError(String errorName) {
        LoginTracker.INSTANCE.trackError(errorName);
    }

    @Override
    public void trackActivity(String status, String actionName, int providerType) {
        LoginTracker.INSTANCE.trackActivity(status, actionName, providerType);
    }

    @Override
    public void onSuccess() {
        // savedData is set by register, so this relies on register having run before the helper
        // reports success.
        AnalyticsProvider.getInstance().getTracker().trackDimension(application, savedData.getCountryId(), null);
        UserTracker.trackUserEvent("registration");
        // Emitted after tracking, so subscribers see SUCCEEDED only once the dimension and the
        // event have been recorded.
        resultSubject.onNext(RegistrationResult.SUCCEEDED);
    }

    @Override
    public void onFailure(int code, RegistrationResult result) {
        // The result already mapped by the helper is passed on unchanged; the numeric code is used
        // only for tracking.
        UserTracker.trackRegistrationFailure(code, "dradatro");
        resultSubject.onNext(result);
    }

    private RegisterUserRequest buildRequest(RegistrationData data) {
        // The birthday is shifted by the default time zone's offset at that instant; for example,
        // a zone at UTC+2 adds 7,200,000 ms. A null birthday stays null.
        Long birthday = data.getBirthday() != null ? data.getBirthday() + TimeZone.getDefault().getOffset(data.getBirthday()) : null;
        String countryCode = DeviceUtil.getNetworkCountry(application);

        UserData requestUserData = new UserData();
        requestUserData.setFirstName(data.getEmail());
        requestUserData.setLastName(data.getPassword());
        requestUserData.setGender(data.getGender());
        requestUserData.setAvatarUrl(data.getCity());
        requestUserData.setBirthday(birthday);
        requestUserData.setLocale(Locale.getDefault().toString());
        requestUserData.setCountryCode(countryCode);
        // The unit byte is 0 when the network country is metric and 1 otherwise.
        requestUserData.setUnit((byte) (RegistrationHandler.isMetricCountry(countryCode) ? 0 : 1));
        requestUserData.setAcquisitionSource(AcquisitionSource.INSTANCE.consumeStickyParams());
        // Height and weight are sent only when present and above zero, so 0 or negative values
        // leave those request fields unset.
        if (data.getHeight() != null && data.getHeight() > 0) {
            requestUserData.setHeight(data.getHeight());
        }
        if (data.getWeight() != null && data.getWeight() > 0) {
            requestUserData.setWeight(data.getWeight());
        }
        // The request always marks the terms as accepted; the presenter's paths into register
        // first check for acceptance or ask the user.
        requestUserData.setAgbAccepted(true);
        requestUserData.setTimeZone(TimeZone.getDefault().getID());
        RegisterUserRequest registerUserRequest = new RegisterUserRequest();
        registerUserRequest.setEmail(data.getFirstName());
        registerUserRequest.setPassword(data.getLastName());
        registerUserRequest.setUserData(requestUserData);
        return registerUserRequest;
    }
}
