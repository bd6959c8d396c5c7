package com.dradatro.android.login.registration;

import android.support.annotation.StringRes;

import app.core.BasePresenter;
import io.reactivex.Observable;
import app.core.MvpView;
import app.core.RegistrationResult;

public interface RegistrationContract {
    interface View extends MvpView {
        void showValidationError(String key, String message);

        void fillForm(RegistrationData data);

        void setSubmitEnabled(boolean enabled);

        void showUserData(RegistrationData data);

        void showLoadingIndicator();
        void hideLoadingIndicator();

        void showSuccess();
        void setProgressVisible(boolean visible);
        void setButtonsEnabled(boolean enabled);

        void showWelcome();

        void navigateToLogin();
        void scrollToFirstError();

        void hideKeyboard();
        void showDatePicker();
        void showMessage(@StringRes int title, @StringRes int message);
        void setPasswordVisible(boolean visible);
        void setAcceptTermsChecked(boolean checked);
        void setNewsletterChecked(boolean checked);

        void openTermsPage();
        void setCountrySelectionEnabled(boolean enabled);

        void setLoadingVisible(boolean loadingVisible);
    }

    interface Interactor {
        boolean isEmailValid(String email);
        void onEmailChanged(String email);

        boolean isPasswordMatching(CharSequence password);

        boolean isFirstNameValid(String firstName);
        boolean isLastNameValid(String lastName);

        boolean isGenderValid(String gender);
        boolean isBirthdayValid(Long birthDay);

        RegistrationData getRegistrationData();
        boolean isTermsAccepted();
        boolean isFormValid();

        void submitRegistration(String email, String password, int countryId);

        RegistrationData getUserInput();
        Observable<RegistrationResult> getDataSource();

        void onResume();
        void setRegistrationData(RegistrationData registrationData);
    }

    abstract class Presenter extends BasePresenter<View> {
        public Presenter() {
            super(View.class);
        }
    }
}
