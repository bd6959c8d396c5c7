/*
 * Backs the login screen with config flags, the shared UserProfile and LoginState singletons,
 * tracking calls and three provider helpers. The helpers are built in the constructor around one
 * shared PublishSubject, so anything they emit on it reaches presenters through getLoginTask on
 * the main thread. Requests keyed by provider code 2, 5 or 6 are dispatched to the matching helper
 * on the IO thread. onStart copies server user data into UserProfile, uploads it and then
 * publishes PRESET_USERDATA_UPDATED.
 */
package app.core;

import io.reactivex.subjects.PublishSubject;
import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.annotation.FractionRes;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import at.dradatro.server.comm.resources.data.user.UserData;

import com.dradatro.android.appcontextprovider.RtApplication;
import com.dradatro.android.common.util.LoginState;
import com.dradatro.android.login.LoginContract;
import com.dradatro.android.login.registration.RegistrationData;

import io.reactivex.Completable;
import io.reactivex.Observable;

import java.util.Calendar;
import java.util.GregorianCalendar;

import org.greenrobot.eventbus.EventBus;

public class LoginInteractor implements LoginContract.Interactor {
    Application application;
    /**
     * The subject does not replay: events emitted before a subscriber attaches through
     * getLoginTask are not delivered to it.
     */
    protected PublishSubject<LoginEvent> eventSubject;
    private AppStartConfig config;
    private final UserData userData;
    private final SsoLoginChecker ssoHelper;
    private final FacebookHelper facebookHelper;
    private final GoogleInteractor googleHelper;
    private final DocomoLoginViewModel docomoHelper;

    /**
     * userData may be null. onStart reads it without a check, so callers must test hasUserData
     * first, as LoginPresenter does.
     */
    public LoginInteractor(AppStartConfig config, UserData userData) {
        this.config = config;
        this.userData = userData;
        eventSubject = PublishSubject.<LoginEvent>create();
        application = RtApplication.getInstance();
        ssoHelper = new SsoLoginChecker();
        facebookHelper = new FacebookHelper(application, eventSubject, userData);
        googleHelper = new GoogleInteractor(application, eventSubject, userData);
        docomoHelper = new DocomoLoginViewModel(application, eventSubject);
    }

    @Override
    public void initialize(Activity activity) {
        docomoHelper.startLogin(activity);
    }

    @Override
    public void loginWith(DocomoConnector.ConnectListener connectListener, String accessToken, String refreshToken) {
        UserTracker.trackUserEvent("docomo_connect");
        docomoHelper.onLoginResult(connectListener, accessToken, refreshToken);
    }

    /**
     * Starts the connection on the helper that updateField uses for code 2.
     */
    @Override
    public void startSmartLock(Activity activity) {
        facebookHelper.connectFacebook(activity);
    }

    /**
     * Tracks the connect event and hands the sign-in snapshot to the helper used for code 6.
     */
    @Override
    public void handleResult(RegistrationSnapshot result) {
        UserTracker.trackUserEvent("google_connect");
        googleHelper.setUser(result);
    }

    @Override
    public Observable<SsoLoginState> getRegistrationTask() {
        return ssoHelper.checkSsoLogin(application);
    }

    /**
     * True only when social login is enabled in the config and the shared LoginState loading flag
     * is false.
     */
    @Override
    public boolean isLoading() {
        return config.isSocialLoginEnabled() && !LoginState.getInstance().loading.get();
    }

    @Override
    public boolean isSmartLockEnabled() {
        return config.isRegistrationAllowed();
    }

    @Override
    public boolean isValid() {
        return config.isRegistrationEnabled();
    }

    /**
     * True until the agbAccepted flag is set. setRememberMe writes that same flag, so
     * setRememberMe(true) makes this false.
     */
    @Override
    public boolean isRegistering() {
        return !UserProfile.getInstance().agbAccepted.get();
    }

    @Override
    public void setRememberMe(boolean value) {
        UserProfile.getInstance().agbAccepted.set(value);
    }

    @Override
    public void submit() {
        EventBus.getDefault().post(new ScreenNameEvent("login"));
        LoginTracker.INSTANCE.trackScreen("login_main");
    }

    /**
     * Precondition: userData is non-null. Birthday and gender are copied only when ValidationUtils
     * accepts them. The upload callback publishes PRESET_USERDATA_UPDATED whatever its success
     * value, and that event leads LoginPresenter to run its action queue.
     */
    @Override
    public void onStart() {
        UserProfile settings = UserProfile.getInstance();
        Calendar cal = new GregorianCalendar();
        if (ValidationUtils.isValidBirthday(userData.getBirthday())) {
            cal.setTimeInMillis(userData.getBirthday());
            settings.birthdate.set(cal);
        }
        if (ValidationUtils.isValidGender(userData.getGender())) {
            settings.gender.set(userData.getGender());
        }
        // Copied only when present, positive and different from the stored value. For example, a
        // server height of 180 over a stored 170 sets 180 and clears isDefaultHeight, while 0 or
        // null leaves both unchanged.
        if (userData.getHeight() != null && userData.getHeight() > 0 && !settings.height.get().equals(userData.getHeight())) {
            settings.height.set(userData.getHeight());
            settings.isDefaultHeight.set(false);
        }
        if (userData.getWeight() != null && userData.getWeight() > 0 && !settings.weight.get().equals(userData.getWeight())) {
            settings.weight.set(userData.getWeight());
            settings.isDefaultWeight.set(false);
        }
        if (userData.getUnit() != null) {
            byte unitData = userData.getUnit();
            // Server unit 0 maps to system 1, and any other byte maps to 2; for example, 1 gives
            // 2.
            int unitSystem = unitData == 0 ? 1 : 2;
            settings.unitSystem.set(unitSystem, true);
        }
        if (userData.getWeightUnit() != null) {
            int massUnit = userData.getWeightUnit();
            // Server weight unit 2 maps to 1; every other value is used unchanged, so 0 stays 0
            // and 1 stays 1.
            int weightUnitSystem = massUnit == 2 ? 1 : massUnit;
            settings.unitSystemWeight.set(weightUnitSystem, true);
        }
        UserHelper.uploadUserData(success ->
                eventSubject.onNext(new LoginEvent(LoginEvent.EventType.PRESET_USERDATA_UPDATED)));
    }

    @Override
    public boolean hasUserData() {
        return userData != null;
    }

    /**
     * Marks LoginState dismissed; LoginPresenter calls this from completeSignIn.
     */
    @Override
    public void onDestroy() {
        LoginState.getInstance().dismissed.set(true);
    }

    /**
     * Records the provider connect error, with the string as its error code.
     */
    @Override
    public void setEmail(String s) {
        UserTracker.trackUserEventWithParams("google_connect", "user_google_connect_error",
                new KeyValuePair[]{new KeyValuePair("rt_user_connect_error_code", s)});
    }

    /**
     * Records the provider connect error, with the position as its error code.
     */
    @Override
    public void onTabSelected(int position) {
        UserTracker.trackUserEventWithParams("docomo_connect", "user_docomo_connect_error",
                new KeyValuePair[]{new KeyValuePair("rt_user_connect_error_code", position)});
    }

    @Override
    public void resetPassword() {
        EventBus.getDefault().post(new ScreenNameEvent("login_dradatro"));
        LoginTracker.INSTANCE.trackScreen("email_login");
    }

    @Override
    public boolean isRegistrationEnabled() {
        // Depends only on the header text: non-empty text enables it, and getPrivacyUrl returns
        // that same text.
        return !TextUtils.isEmpty(config.getHeaderText());
    }

    @Override
    public String getPrivacyUrl() {
        return config.getHeaderText();
    }

    @Override
    @DrawableRes
    public int getIconRes() {
        return config.getBackgroundRes();
    }

    @Override
    public boolean hasNetwork() {
        // Requires the config's login flag and a positive JapanDetector check for this
        // application.
        return config.isLoginEnabled() && JapanDetector.isInJapan(application);
    }

    @Override
    public boolean isGoogleLoginEnabled() {
        // Both this and isPasswordVisible are true for every user that isChinaUser does not flag.
        return !UserProfile.getInstance().isChinaUser();
    }

    @Override
    public boolean isPasswordVisible() {
        return !UserProfile.getInstance().isChinaUser();
    }

    @Override
    public Observable<LoginEvent> getLoginTask() {
        // hide keeps the subject from being cast back, observeOn moves delivery to the main
        // thread, and share lets all subscribers use one upstream subscription.
        return eventSubject
                .hide()
                .observeOn(MainThreadScheduler.get())
                .share();
    }

    @Override
    public void updateField(int code, boolean isSelected) {
        // The helper call runs on the IO thread, and this method returns before it does. Codes
        // other than 2, 6 and 5 do nothing, and isSelected is passed on unchanged.
        Completable.fromAction(() -> {
            switch (code) {
                case 2: {
                    facebookHelper.submitAuthentication(isSelected);
                    break;
                }
                case 6: {
                    googleHelper.submitAuthentication(isSelected);
                    break;
                }
                case 5: {
                    docomoHelper.submitAuthentication(isSelected);
                    break;
                }
            }
        }).subscribeOn(IoScheduler.ioThread())
          .subscribe();
    }

    /**
     * Never returns null: codes other than 2, 5 and 6, such as 1, give an empty string.
     */
    @Override
    public String getString(int code) {
        if (code == 2) {
            return "Facebook";
        } else if (code == 5) {
            return "Docomo";
        } else if (code == 6) {
            return "Google";
        }
        return "";
    }

    @Override
    public void applyRegistration(RegistrationData registrationData) {
        // A null argument is ignored. Otherwise the country id picks the helper on the IO thread,
        // and only 6 and 2 are handled, so 5 or any other id does nothing.
        if (registrationData == null) return;
        Completable.fromAction(() -> {
            switch (registrationData.getCountryId()) {
                case 6: {
                    googleHelper.onRegistrationData(registrationData);
                    break;
                }
                case 2: {
                    facebookHelper.onRegistrationData(registrationData);
                    break;
                }
            }
        }).subscribeOn(IoScheduler.ioThread())
          .subscribe();
    }

    /**
     * These getters each pass one AppStartConfig value through under a different name; for
     * example, getBackgroundRes returns the logo resource and getTitleRes returns the subtitle
     * resource.
     */
    @Override
    public int getBackgroundRes() {
        return config.getLogoRes();
    }

    @Override
    public int getColorRes() {
        return config.getBackgroundColorRes();
    }

    @Override
    @FractionRes
    public int getFractionRes() {
        return config.getLogoTopMarginPercent();
    }

    @Override
    public int getHintRes() {
        return config.getTitleRes();
    }

    @Override
    public void onLoginClicked() {
        // Exception reporting is set with the current login type only when the analytics tracker
        // exists.
        if (AnalyticsProvider.getInstance().getTracker() != null) {
            AnalyticsProvider.getInstance().getTracker().setExceptionReporting(RtApplication.getInstance(), UserProfile.getInstance().loginType.get(), false, "", false);
        }
    }

    @Override
    public void restoreState(@NonNull Bundle instanceState) {
        // All three helpers restore from the same bundle, in the same order in which saveState
        // writes them.
        googleHelper.restoreState(instanceState);
        facebookHelper.restoreState(instanceState);
        docomoHelper.restoreState(instanceState);
    }

    @Override
    public void saveState(Bundle outState) {
        googleHelper.saveState(outState);
        facebookHelper.saveState(outState);
        docomoHelper.saveState(outState);
    }


    @Override
    public int getTitleRes() {
        return config.getSubtitleRes();
    }
}
