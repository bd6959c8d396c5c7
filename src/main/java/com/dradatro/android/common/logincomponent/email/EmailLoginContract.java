/*
 * Declares the email login screen's MVP contract: a presenter base bound to the View interface,
 * and the View's methods for hints, keyboard, loading state, errors, messages, navigation and
 * closing the screen.
 */
package com.dradatro.android.common.logincomponent.email;

import android.support.annotation.StringRes;

import shared.BasePresenter;
import shared.BaseView;

public interface EmailLoginContract {

    public abstract class EmailLoginPresenter extends BasePresenter<View> {
        public EmailLoginPresenter() {
            super(View.class);
        }
    }

    public interface View extends BaseView {
        void clearErrors();

        void finishScreen();

        void hideLoading();

        void navigateToNext();

        void showEmailHint();

        /**
         * Both arguments are string resource ids, with the title first and the description second.
         */
        void showError(@StringRes int titleRes, @StringRes int descriptionRes);

        void showForgotPasswordLink();

        void showKeyboard();

        void showLoading();

        void showMessage(@StringRes int res);

        void showPasswordHint();
    }
}
