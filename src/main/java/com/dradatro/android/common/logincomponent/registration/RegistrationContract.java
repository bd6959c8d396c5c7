/*
 * Defines the contract between the registration screen and its presenter. View lists what the
 * presenter can ask the screen to show or change, and RegistrationContract$ViewViewProxy
 * implements each of these methods as a command. Presenter exposes the data in the form, field
 * validators and the register action. ViewAction fixes the view type for actions aimed at this
 * screen.
 */
package com.dradatro.android.common.logincomponent.registration;

import android.support.annotation.StringRes;

import internal.BaseView;
import internal.BaseViewAction;
import internal.ValidityEvent;
import internal.ValueStream;

public interface RegistrationContract {
    interface View extends BaseView {
        void setLoading(boolean loading);

        void setTermsAccepted(boolean termsAccepted);

        void setNewsletterChecked(boolean checked);

        void setMarketingOptIn(boolean optIn);

        void setRegistrationData(RegistrationData registrationData);

        void showRegistrationData(RegistrationData registrationData);

        void showDatePicker();

        void setEnabled(boolean registrationEnabled);

        void setButtonEnabled(boolean registrationEnabled);

        void setPasswordVisible(boolean passwordVisible);

        void setEmailValid(boolean emailValid);

        void setLocationEnabled(boolean enabled);

        void hideKeyboard();

        void setTitle(int title);

        void navigateNext();

        void openLogin();

        void resetState();

        void hideLoading();

        void showError();

        void showProgress();

        void finish();

        /**
         * Both ints are marked as Android string resource ids, so callers pass R.string values
         * rather than literal numbers.
         */
        void showErrorMessage(@StringRes int title, @StringRes int message);
    }

    /**
     * Each validator returns a boolean for one field; isBirthdayValid takes a boxed Long, so a
     * missing birthday can be passed as null.
     */
    interface Presenter {
        void onViewCreated();

        ValueStream<ValidityEvent> observeValidity();

        RegistrationData getRegistrationData();

        void setRegistrationData(RegistrationData registrationData);

        RegistrationData createRegistrationData();

        boolean isMarketingOptIn();

        boolean isTermsAccepted();

        void onRegisterClicked();

        boolean isBirthdayValid(Long birthday);

        boolean isEmailValid(String email);

        boolean isPasswordValid(String password);

        boolean isFirstNameValid(String firstName);

        boolean isLastNameValid(String lastName);

        boolean isNicknameValid(String nickname);
    }

    abstract class ViewAction extends BaseViewAction<View> {
        public ViewAction() {
            // Passes View.class to BaseViewAction, so every subclass is bound to this screen's
            // View type without naming it again.
            super(View.class);
        }
    }
}
