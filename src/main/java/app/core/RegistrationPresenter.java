/*
 * Drives the registration screen. It prefills the form from initial or profile data, validates
 * what the user submits, and decides whether to hand the data back, show an error, ask for terms
 * or start registration. It also reacts to the results the model emits. currentData is the shared
 * state: applyData replaces it, submit copies edited fields into it, and registration and result
 * handling read it. Its country id selects the flow: 2, 5 and 6 take the prefilled path in
 * applyData, 2 and 6 skip registering in submit, and only 1 validates the password and is tracked.
 */
package app.core;

import com.dradatro.android.login.registration.RegistrationContract;
import com.dradatro.android.login.registration.RegistrationData;

import io.reactivex.disposables.Disposable;

public class RegistrationPresenter extends RegistrationContract.Presenter {

    private final Disposable subscription;
    private RegistrationContract.Interactor model;
    private RegistrationData currentData;

    public RegistrationPresenter(RegistrationContract.Interactor model) {
        this.model = model;
        // Subscribed once per presenter; handleResult runs on the scheduler given to observeOn,
        // not on the thread that emitted the result.
        subscription = model.getResults()
                .subscribeOn(IoScheduler.getInstance())
                .observeOn(MainThreadScheduler.getInstance())
                .subscribe(this::handleResult);
        // Defaults to country id 1, so a submit with no applied data still validates the password
        // and tracks the attempt.
        currentData = new RegistrationData();
        currentData.setCountryId(1);
        model.trackScreen();
    }

    public void applyData(RegistrationData data) {
        this.currentData = data;

        // Country ids 2, 5 and 6 count as social login here; any other value, including the
        // default 1, takes the plain form path.
        boolean isSocialLogin = 2 == data.getCountryId() || 5 == data.getCountryId() || 6 == data.getCountryId();

        if (isSocialLogin) {
            getView().fillForm(data);
            getView().hidePassword();
            getView().hideKeyboard();
            if (ValidationUtils.isValidEmail(data.getFirstName())) {
                getView().lockEmail();
            } else {
                getView().focusEmail();
            }

            // In this path missing values are flagged as errors, while in the plain path valid
            // values hide their pickers instead.
            if (!ValidationUtils.isValidBirthday(data.getBirthday())) {
                getView().showBirthdayMissing();
            }

            if (!ValidationUtils.isValidGender(data.getGender())) {
                getView().setGenderError(true);
            }
        } else {
            if (ValidationUtils.isValidGender(data.getGender())) {
                getView().hideGenderPicker();
            }

            if (ValidationUtils.isValidBirthday(data.getBirthday())) {
                getView().hideBirthDate();
            }

            getView().fillForm(data);
        }
    }

    public void submit(RegistrationData data) {
        // Only these seven fields are copied, so the country id and any other values set by
        // applyData stay in currentData.
        currentData.setEmail(data.getEmail());
        currentData.setPassword(data.getPassword());
        currentData.setFirstName(data.getFirstName());
        currentData.setLastName(data.getLastName());
        currentData.setBirthday(data.getBirthday());
        currentData.setGender(data.getGender());
        currentData.setCity(data.getCity());

        // The attempt is tracked before validation, so invalid submissions are counted too.
        trackRegistration(false);

        if (validateFields(currentData)) {
            // Ids 6 and 2 return the completed data to the view without any connection or terms
            // check; other ids go on toward registering.
            if (currentData.getCountryId() == 6 || currentData.getCountryId() == 2) {
                getView().returnCompletedData(currentData);
            } else if (!model.isConnected()) {
                showNoConnectionError();
            } else if (!model.isTermsAccepted()) {
                // register(boolean) continues from here once the user's answer on the terms is
                // known.
                getView().requestTermsAcceptance(true);
            } else {
                getView().setRegistering(true);
                model.register(currentData);
            }
        }
    }

    public void backToLogin() {
        view.navigateToLogin();
    }

    /**
     * Performs a registration with the current data.
     * @param termsAccepted true if the user accepted the AGB
     */
    public void register(boolean termsAccepted) {
        // A refusal sends nothing and leaves the screen as it is.
        if (termsAccepted) {
            getView().setRegistering(true);
            model.register(currentData);
        }
    }

    @Override
    public void load() {
        subscription.dispose();
    }

    public void onFirstNameEdited(String text) {
        getView().setFirstNameError(false);
    }

    public void onLastNameEdited(String text) {
        getView().setLastNameError(false);
    }

    public void onEmailEdited(String text) {
        getView().setEmailError(false);
    }

    public void onPasswordEdited(String text) {
        getView().setPasswordError(false);
    }


    public void attachView(RegistrationContract.View view) {
        super.attachView(view);

        // Initial data wins over profile data, and if both are null the form keeps the
        // constructor's defaults. Profile data is built even when it goes unused.
        RegistrationData profileData = model.getUserProfileData();
        RegistrationData initialData = model.getInitialData();

        if (initialData != null) {
            applyData(initialData);
        } else if (profileData != null) {
            applyData(profileData);
        }
    }

    private void showNoConnectionError() {
        getView().showMessage(AppResources.StringIds.login_error_no_connection_title, AppResources.StringIds.login_error_no_connection_message);
    }

    private void handleResult(RegistrationResult result) {
        // Every failure clears the registering state before its message is shown. SUCCEEDED
        // finishes the screen instead, and only then is it tracked as a success.
        switch (result) {
            case USER_ALREADY_EXISTS:
                getView().setRegistering(false);
                showUserAlreadyExists();
                break;
            case SERVER_ERROR:
                getView().setRegistering(false);
                getView().showMessage(AppResources.StringIds.registration_error_dradatro_server_generic_title, AppResources.StringIds.login_error_dradatro_server_generic_message);
                break;
            case NO_INTERNET:
                getView().setRegistering(false);
                getView().showMessage(AppResources.StringIds.login_error_no_connection_title, AppResources.StringIds.login_error_no_connection_message);
                break;
            case SUCCEEDED:
                getView().finishWithSuccess(currentData.getFirstName(), currentData.getLastName());
                trackRegistration(true);
                break;
        }
    }

    private void showUserAlreadyExists() {
        getView().showMessage(AppResources.StringIds.registration_error_dradatro_server_generic_title, AppResources.StringIds.registration_error_user_already_exists);
        model.trackError("registration_email_already_exists");
    }

    private void trackRegistration(boolean success) {
        // Only country id 1 is tracked, always with provider type 1; a null currentData tracks
        // nothing.
        if (currentData != null && currentData.getCountryId() == 1) {
            String status = success ? "success" : "attempt";
            model.trackActivity(status, "registration", 1);
        }
    }

    private boolean validateFields(RegistrationData data) {
        // All checks run even after one fails, so every invalid field is marked and tracked in one
        // pass. The view scrolls to the first error only when at least one check failed.
        boolean isValid = true;
        if (!model.isFirstNameValid(data.getEmail())) {
            isValid = false;
            getView().setFirstNameError(true);
            model.trackError("registration_first_name");
        }

        if (!model.isLastNameValid(data.getPassword())) {
            isValid = false;
            getView().setLastNameError(true);
            model.trackError("registration_last_name");
        }

        if (!model.isEmailValid(data.getFirstName())) {
            isValid = false;
            getView().setEmailError(true);
            if (data.getFirstName() == null || data.getFirstName().isEmpty()) {
                model.trackError("registration_email_empty");
            } else {
                model.trackError("registration_email_invalid");
            }
        }

        // The password is required only for country id 1; every other id skips this check.
        if (data.getCountryId() == 1 && !model.isPasswordValid(data.getLastName())) {
            isValid = false;
            getView().setPasswordError(true);
            model.trackError("registration_password_invalid");
        }

        if (!model.isGenderValid(data.getGender())) {
            isValid = false;
            getView().setGenderError(true);
            model.trackError("registration_gender");
        }

        if (!model.isBirthdayValid(data.getBirthday())) {
            isValid = false;
            getView().setBirthdayError(true);
            // A birthday that is set but invalid is tracked as too young, while a null or 0
            // birthday is tracked as not entered.
            if (data.getBirthday() != null && data.getBirthday() != 0) {
                model.trackError("registration_birthdate_too_young");
            } else {
                model.trackError("registration_birthdate_not_entered");
            }
        }

        if (!isValid) {
            getView().scrollToFirstError();
        }

        return isValid;
    }

}
