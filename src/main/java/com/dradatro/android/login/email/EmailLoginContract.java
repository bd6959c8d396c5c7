/*
 * Defines the email login View methods and an abstract presenter bound to that View; the presenter
 * adds no methods of its own.
 */
package com.dradatro.android.login.email;

import android.support.annotation.StringRes;

import app.core.BasePresenter;
import app.core.MvpView;

public interface EmailLoginContract {
    interface View extends MvpView {
        void resetErrors();

        void showLoading();
        void showProgress();
        void hideLoading();
        void navigateToNext();
        void showForm();

        void showError(@StringRes int titleId, @StringRes int messageId);
        void showNetworkError();

        void showMessage(@StringRes int messageId);
        void finish();
        void clearFields();

        void hideKeyboard();
        void showKeyboard();
        void showForgotPasswordForm();
    }

    abstract class EmailLoginPresenter extends BasePresenter<View> {
        public EmailLoginPresenter() {
            super(View.class);
        }
    }
}
