/*
 * Pairs the login screen's View interface, the commands a presenter can issue to that screen, with
 * an abstract presenter base bound to that View type.
 */
package com.dradatro.android.common.logincomponent;

import android.content.Intent;
import android.support.annotation.StringRes;

import com.dradatro.android.common.logincomponent.registration.RegistrationData;

import o.BasePresenter;
import o.BaseView;

public interface LoginContract {
    public interface View extends BaseView {
        void clearCredentials();

        void closeScreen();

        void fillCredentials(String username, String password);

        void hideLoading();

        void hideProgress();

        void onLoginSuccess();

        void setLoading(boolean loading);

        void setLoginButtonEnabled(boolean enabled);

        void setRememberMe(boolean rememberMe);

        void showError(@StringRes int title, @StringRes int message);

        /**
         * Title and message are string resource ids; params is varargs, so callers may pass zero
         * or more strings, or an array.
         */
        void showErrorMessage(@StringRes int title, @StringRes int message, String... params);

        void showForgotPassword();

        void showLoading();

        void showProgress();

        void showRegistration(RegistrationData registrationData);

        void showSocialLogin();

        void showTerms();

        void startActivity(Intent intent);
    }

    public static abstract class LoginBasePresenter extends BasePresenter<View> {
        public LoginBasePresenter() {
            // Passes View.class to the BasePresenter constructor, giving it the class object of
            // the interface that this presenter drives.
            super(View.class);
        }
    }
}
