/*
 * Declares the registration screen's contract. View lists the void commands a presenter can send
 * to the screen. Interactor lists field validation, tracking, connectivity checks and the register
 * call. Presenter ties BasePresenter to the View type.
 */
package com.dradatro.android.login.registration;

import android.support.annotation.StringRes;

import app.core.BasePresenter;
import io.reactivex.Observable;
import app.core.MvpView;
import app.core.RegistrationResult;

public interface RegistrationContract {
    /**
     * Every method returns void and takes only plain values or RegistrationData.
     */
    interface View extends MvpView {
        void finishWithSuccess(String email, String password);

        void fillForm(RegistrationData data);

        void requestTermsAcceptance(boolean request);

        void returnCompletedData(RegistrationData data);

        void hideGenderPicker();
        void showBirthdayMissing();

        void hideBirthDate();
        void setLastNameError(boolean show);
        void setEmailError(boolean show);

        void focusEmail();

        void navigateToLogin();
        void scrollToFirstError();

        void hideKeyboard();
        void hidePassword();
        void showMessage(@StringRes int title, @StringRes int message);
        void setPasswordError(boolean show);
        void setBirthdayError(boolean show);
        void setFirstNameError(boolean show);

        void lockEmail();
        void setRegistering(boolean registering);

        void setGenderError(boolean show);
    }

    /**
     * Each isXValid method returns one boolean for one field. isBirthdayValid takes a boxed Long,
     * so a missing birthday can be passed as null.
     */
    interface Interactor {
        boolean isFirstNameValid(String firstName);
        void trackError(String errorName);

        boolean isEmailValid(CharSequence email);

        boolean isLastNameValid(String lastName);
        boolean isPasswordValid(String password);

        boolean isGenderValid(String gender);
        boolean isBirthdayValid(Long birthDay);

        RegistrationData getInitialData();
        boolean isTermsAccepted();
        boolean isConnected();

        void trackActivity(String status, String actionName, int providerType);

        RegistrationData getUserProfileData();
        /**
         * Registration outcomes arrive as an RxJava Observable of RegistrationResult, separate
         * from the void register call.
         */
        Observable<RegistrationResult> getResults();

        void trackScreen();
        void register(RegistrationData data);
    }

    /**
     * Passes View.class to BasePresenter, giving it the runtime type of the view it works with.
     */
    abstract class Presenter extends BasePresenter<View> {
        public Presenter() {
            super(View.class);
        }
    }
}
