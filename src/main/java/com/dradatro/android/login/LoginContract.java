/*
 * Declares the login feature's MVP contract. View lists the commands a presenter can issue to the
 * screen, Interactor lists the operations and queries a presenter can run against login and
 * registration state, and Presenter is the abstract base bound to View. Many parameters and return
 * values are Android resource ids marked with annotations such as @StringRes and @DrawableRes, so
 * lint can flag a raw number passed where a resource of the wrong kind is expected.
 */
package com.dradatro.android.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.FractionRes;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;

import app.core.BasePresenter;
import app.core.LoginEvent;
import app.core.MvpView;
import app.core.RegistrationSnapshot;
import app.core.DocomoConnector;
import app.core.SsoLoginState;

import com.dradatro.android.login.registration.RegistrationData;

import io.reactivex.Observable;

public interface LoginContract {
    /**
     * Every method returns void, so a proxy such as LoginContract$ViewViewProxy can record a call
     * and replay it later without having to produce a result.
     */
    interface View extends MvpView {
        void requestSmartLockCredentials();

        void openRegistration();

        void showDialog(@StringRes int title, @StringRes int messageId);

        /**
         * Declared varargs. An implementation may override it with a String[] parameter, which
         * Java treats as the same signature.
         */
        void showDialogWithArgs(@StringRes int title, @StringRes int messageId, String... args);

        void showMessage(String title, String message);

        /**
         * duration is a plain int with no resource annotation, unlike the other four parameters.
         */
        void showSnackbar(@DrawableRes final int drawableId, @ColorRes final int colorId, final int duration, @StringRes final int message, @StringRes final int action);

        void showSocialLogin();

        void showWelcome();

        void showIcon(@DrawableRes int drawableId);

        void showBadge(String drawableUrl, @DrawableRes int drawablePlaceholder);

        void showRegistrationStep();

        void fillRegistration(RegistrationData registrationData);

        void fillCredentials(String email, String password);

        void showSsoMultiUser();

        void showSmartLock();

        void requestMarketingConsent();

        void showProgress();

        void hideProgress();

        void startGoogleSignIn(Intent intent);

        void openTermsOfService(boolean acceptRequired);

        void setPasswordVisible(boolean isVisible);

        void setRegisterButtonEnabled(boolean isEnabled);

        void setLoginButtonEnabled(boolean isEnabled);

        void setProgressVisible(boolean isVisible);
    }

    /**
     * Mixes actions such as submit, resetPassword and loginWith with queries that supply resource
     * ids and flags for the screen. Login and registration progress are exposed as RxJava
     * Observables.
     */
    interface Interactor {
        void onLoginClicked();

        void onTabSelected(int position);

        void updateField(int id, boolean isValid);

        void setEmail(String email);

        void setRememberMe(boolean isChecked);

        void loginWith(DocomoConnector.ConnectListener connectListener, String email, String password);

        void startSmartLock(Activity activity);

        boolean isGoogleLoginEnabled();

        void resetPassword();

        void initialize(Activity activity);

        void submit();

        String getString(int stringId);

        boolean isValid();

        boolean hasUserData();

        void onStart();

        void onDestroy();

        Observable<SsoLoginState> getRegistrationTask();

        Observable<LoginEvent> getLoginTask();

        /**
         * outState is marked non-null, while restoreState's Bundle carries no such annotation.
         */
        void saveState(@NonNull Bundle outState);

        void restoreState(Bundle state);

        void handleResult(RegistrationSnapshot registrationSnapshot);

        @StringRes
        int getTitleRes();

        @StringRes
        int getHintRes();

        boolean isLoading();

        boolean isRegistrationEnabled();

        boolean isRegistering();

        boolean isPasswordVisible();

        boolean isSmartLockEnabled();

        String getPrivacyUrl();

        @DrawableRes
        int getIconRes();

        @DrawableRes
        int getBackgroundRes();

        @ColorRes
        int getColorRes();

        @FractionRes
        int getFractionRes();

        boolean hasNetwork();

        void applyRegistration(RegistrationData registrationData);
    }

    /**
     * Subclasses get a no-argument constructor that passes View.class to BasePresenter, which
     * fixes the presenter's view type to this contract's View.
     */
    abstract class Presenter extends BasePresenter<View> {
        public Presenter() {
            super(View.class);
        }
    }
}
