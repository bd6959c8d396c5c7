/*
 * Drives the login screen from the interactor's two streams: the SSO check, subscribed only when
 * isSmartLockEnabled, and the login event stream. Both are handled on the main thread by
 * handleSsoResult and handleEvent. View actions start provider logins, and their outcomes come
 * back as LoginEvents that show dialogs, open terms of service or call updateField again. A
 * successful login ends in finishLogin, which either applies preset user data first or runs the
 * ActionQueue, whose ready signal calls completeSignIn.
 */
package app.core;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.VisibleForTesting;

import com.dradatro.android.login.LoginContract;
import com.dradatro.android.login.registration.RegistrationData;

public class LoginPresenter extends LoginContract.Presenter {
    private final LoginContract.Interactor interactor;
    private final ActionQueue actionQueue;
    /**
     * Holds every subscription this presenter makes, including those added by checkPresetUserData.
     * load clears them, after which no further events are handled.
     */
    private DisposableBag subscriptions;
    /**
     * Provider code held back while the user reviews the terms of service. It is set by
     * NEED_TO_ACCEPT_TERMS_OF_SERVICE, consumed by a successful onConnectionResult, and saved in
     * the instance bundle.
     */
    private ResultCode pendingRegistration;

    @Override
    public void attachView(LoginContract.View view) {
        bindView(view);
    }

    public LoginPresenter(LoginContract.Interactor interactor, ActionQueue actionQueue) {
        this.interactor = interactor;
        this.actionQueue = actionQueue;
        subscriptions = new DisposableBag();
        if (interactor.isSmartLockEnabled()) {
            subscriptions.add(interactor.getRegistrationTask()
                            .subscribeOn(IoScheduler.backgroundThread())
                            .observeOn(MainThreadScheduler.get())
                            .subscribe((SsoLoginState result) -> handleSsoResult(result))
            );
        }

        subscriptions.add(interactor.getLoginTask()
                        .subscribeOn(IoScheduler.backgroundThread())
                        .observeOn(MainThreadScheduler.get())
                        .subscribe((LoginEvent event) -> handleEvent(event))
        );
    }

    @Override
    public void load() {
        subscriptions.clear();
    }

    public void loginWithFacebook(Activity activity) {
        getView().showProgress();
        interactor.startSmartLock(activity);
    }

    public void loginWithGoogleAccount() {
        getView().showProgress();
        getView().showSmartLock();
    }

    public void loginWithDocomo(Activity activity) {
        interactor.initialize(activity);
    }

    public void showLoginScreen(){
        getView().openRegistration();
    }

    public void openEmailLogin() {
        view.showSocialLogin();
        interactor.resetPassword();
    }

    public void loginWithToken(CredentialResult result) {
        view.showMessage(result.getUsername(), result.getToken());
    }

    /**
     * A null password means a stored token login. Otherwise the password is compared with the
     * three scheme strings also used in startProviderWebLogin, and any other value does nothing.
     */
    public void handleRedirect(Activity activity, CredentialResult result) {
        if (result.getPassword() == null) {
            loginWithToken(result);
        } else {
            switch (result.getPassword()) {
                case "https://www.facebook.com": {
                    loginWithFacebook(activity);
                    break;
                }
                case "https://accounts.google.com": {
                    loginWithGoogleAccount();
                    break;
                }
                case "https://www.nttdocomo.co.jp": {
                    loginWithDocomo(activity);
                    break;
                }
            }
        }
    }

    /**
     * While the terms are not yet accepted, the terms screen opens; after acceptance, sign-in
     * completes directly.
     */
    public void onLoginClicked() {
        if (interactor.isRegistering()) {
            getView().openTermsOfService(true);
        } else {
            completeSignIn();
        }
    }

    /**
     * On success, acceptance is stored first, so isRegistering turns false. A held-back code
     * resumes its provider: for example, NEED_TO_ACCEPT_TERMS_OF_SERVICE with code 6 leads here to
     * updateField(6, true). The code is then cleared, so a later success completes sign-in
     * instead. Failure only hides progress.
     */
    public void onConnectionResult(boolean isSuccess) {
        if (isSuccess) {
            interactor.setRememberMe(isSuccess);
            if (pendingRegistration == null) {
                completeSignIn();
            } else {
                interactor.updateField(pendingRegistration.getCode(), true);
                pendingRegistration = null;
            }
        } else {
            getView().hideProgress();
        }
    }

    public void submit(){
        interactor.submit();
        getView().showWelcome();
    }

    public void loginWithGoogle(RegistrationSnapshot e) {
        interactor.handleResult(e);
    }

    public void onGoogleError(String error) {
        interactor.setEmail(error);
        getView().hideProgress();
        // With LoginInteractor, code 6 has a label from getString, so the third-party dialog is
        // shown; onDocomoError does the same with code 5.
        showProviderError(6);
    }

    public void onNoInternet() {
        showNoInternetError();
    }

    public void loginWithDocomoToken(DocomoConnector.ConnectListener connectListener, String accessToken, String refreshToken) {
        view.showProgress();
        interactor.loginWith(connectListener, accessToken, refreshToken);
    }

    public void onDocomoError(int position) {
        interactor.onTabSelected(position);
        view.hideProgress();
        showProviderError(5);
    }

    public void hideProgress() {
        view.hideProgress();
    }

    public void onRegistrationData(RegistrationData credentialData) {
        getView().showProgress();
        interactor.applyRegistration(credentialData);
    }

    public void onRegistrationRequested() {
        getView().showProgress();
        showRegistrationSuccess();
    }

    /**
     * The view must be attached before interactor values are pushed. A non-empty header text shows
     * a badge with that text and the icon; otherwise only the icon is shown.
     */
    public void bindView(LoginContract.View view) {
        super.attachView(view);
        if (interactor.isRegistrationEnabled()) {
            view.showBadge(interactor.getPrivacyUrl(), interactor.getIconRes());
        } else {
            view.showIcon(interactor.getIconRes());
        }
    }

    public void showLoginState() {
        getView().showSnackbar(
                interactor.getBackgroundRes(),
                interactor.getColorRes(),
                interactor.getFractionRes(),
                interactor.getTitleRes(),
                interactor.getHintRes()
        );
        getView().setRegisterButtonEnabled(interactor.isValid());
        getView().setLoginButtonEnabled(interactor.hasNetwork());
        getView().setProgressVisible(interactor.isGoogleLoginEnabled());
        getView().setPasswordVisible(interactor.isPasswordVisible());

        // Credentials are requested only when isLoading is true; submit then posts the login
        // screen-name event.
        if (interactor.isLoading()) {
            getView().requestSmartLockCredentials();
        }
        interactor.submit();
    }

    public void restoreState(@NonNull Bundle instanceState) {
        interactor.restoreState(instanceState);
        // The key must match the one in saveState; the value is null when nothing was pending.
        pendingRegistration = (ResultCode) instanceState.getSerializable("pending_registration_extra");
    }

    public void saveState(Bundle outState) {
        interactor.saveState(outState);
        outState.putSerializable("pending_registration_extra", pendingRegistration);
    }

    public void onEmailLoginRequested() {
        finishLogin();
    }

    public void onUserCancelled() {
        // Routed through handleEvent, so a cancellation takes the same path as a cancelled event
        // from the helpers.
        handleEvent(new LoginEvent(LoginEvent.EventType.USER_CANCELLED));
    }

    /**
     * Runs the queued login actions and completes the sign-in once all of them have finished.
     */
    @VisibleForTesting
    public void checkPresetUserData() {
        // The subscription is made before executeNext because the queue's subject does not replay.
        // With an empty queue, executeNext emits true at once, which reaches only existing
        // subscribers and leads to completeSignIn. Each call adds another subscription, and all of
        // them still in the bag receive later ready emissions.
        subscriptions.add(
                actionQueue.observeReady()
                        .observeOn(MainThreadScheduler.get())
                        .subscribe((Boolean success) -> {
                            if (success) {
                                completeSignIn();
                            } else {
                                view.showDialog(
                                        AppResources.StringIds.login_error_dradatro_server_generic_title,
                                        AppResources.StringIds.login_error_dradatro_server_generic_message
                                );
                            }
                        })
        );
        actionQueue.executeNext();
    }


    /**
     * With preset user data, interactor.onStart uploads it and publishes PRESET_USERDATA_UPDATED,
     * whose handler then runs the action queue; without it, the queue runs right away.
     */
    public void onStart() {
        if (interactor.hasUserData()) {
            interactor.onStart();
        } else {
            checkPresetUserData();
        }
    }

    private void finishLogin() {
        // emitLogout runs before the same branch that onStart takes.
        UserProfile.getInstance().emitLogout();
        if (interactor.hasUserData()) {
            interactor.onStart();
        } else {
            checkPresetUserData();
        }
    }

    private void completeSignIn() {
        // Marks LoginState dismissed through the interactor before showing the registration step.
        interactor.onDestroy();
        view.showRegistrationStep();
    }

    private void handleEvent(LoginEvent event) {
        switch (event.getType()) {
            case LOGIN_SUCCESS: {
                finishLogin();
                break;
            }
            case USER_CANCELLED: {
                getView().hideProgress();
                break;
            }
            case REGISTRATION_SUCCESS: {
                // The event code is read as the provider id that picks the scheme.
                startProviderWebLogin(event.getMessage(), event.getCode());
                showRegistrationSuccess();
                break;
            }
            case NO_INTERNET: {
                showNoInternetError();
                break;
            }
            case REGISTRATION_FAILED: {
                view.hideProgress();
                view.showDialog(
                        AppResources.StringIds.registration_error_dradatro_server_generic_title,
                        AppResources.StringIds.login_error_dradatro_server_generic_message
                );
                break;
            }
            case REGISTRATION_MISSING_USER_DATA: {
                view.hideProgress();
                showRegistrationData(event.getRegistrationData());
                break;
            }
            // These four failures share one path: hide progress and show the provider error for
            // the event's code.
            case CHECK_USER_EXISTS_FAILED:
            case LOGIN_FAILED:
            case LOGIN_ERROR_PROVIDER_CONNECTION:
            case LOGIN_ERROR_UNAUTHORIZED: {
                view.hideProgress();
                showProviderError(event.getCode());
                break;
            }
            case LOGIN_ERROR_CONFLICTING_USER: {
                view.hideProgress();
                showConflictError(event.getCode(), event.getMessage());
                break;
            }
            case LOGIN_ERROR_PROVIDER_AUTH: {
                getView().startGoogleSignIn(event.getIntent());
                break;
            }
            case USER_EXISTS: {
                // An existing user continues with updateField(code, false), and a new one with
                // true.
                interactor.updateField(event.getCode(), false);
                break;
            }
            case USER_NOT_EXISTS: {
                interactor.updateField(event.getCode(), true);
                break;
            }
            case NEED_TO_ACCEPT_TERMS_OF_SERVICE: {
                // Stores the code so that onConnectionResult can resume this provider after the
                // terms screen reports success.
                pendingRegistration = new ResultCode(event.getCode());
                view.openTermsOfService(true);
                break;
            }
            case PRESET_USERDATA_UPDATED: {
                // Sent by interactor.onStart after the upload, so the action queue runs only after
                // the preset data is applied.
                checkPresetUserData();
                break;
            }
        }
    }

    private void showRegistrationData(RegistrationData credentialData) {
        // A null payload leaves the form unchanged.
        if (credentialData == null) return;
        getView().fillRegistration(credentialData);
    }

    private void showConflictError(int code, String email) {
        // Code 5 uses its own dialog with the email only; other codes also pass the provider label
        // from getString.
        if (code == 5) {
            getView().showDialogWithArgs(
                    AppResources.StringIds.docomo_connect_error_user_already_connected_title,
                    AppResources.StringIds.docomo_connect_error_user_already_connected_message,
                    email
            );
        } else {
            getView().showDialogWithArgs(
                    AppResources.StringIds.login_error_third_party_conflicting_user_title,
                    AppResources.StringIds.login_error_third_party_conflicting_user_message,
                    email, interactor.getString(code)
            );
        }
    }

    private void showProviderError(int code) {
        String error = interactor.getString(code);
        // Code 1 or a null label gives the generic server dialog; other codes give the third-party
        // dialog with the label. With LoginInteractor, code 6 shows its label, while an unlisted
        // code such as 3 gives an empty, non-null label and so still gets the third-party dialog.
        if (code == 1 || error == null) {
            view.showDialog(
                    AppResources.StringIds.login_error_dradatro_server_generic_title,
                    AppResources.StringIds.login_error_dradatro_server_generic_message
            );
        } else {
            view.showDialogWithArgs(
                    AppResources.StringIds.login_error_third_party_server_generic_title,
                    AppResources.StringIds.login_error_third_party_server_generic_message,
                    error
            );
        }
    }

    private void handleSsoResult(SsoLoginState result) {
        switch (result) {
            case LOGIN_SUCCESS: {
                finishLogin();
                // After the login finishes, interactor.onLoginClicked sets exception reporting for
                // the current login type.
                interactor.onLoginClicked();
                break;
            }
            case SSO_MULTI_USER: {
                view.hideProgress();
                view.showSsoMultiUser();
                break;
            }
            case NO_SSO_POSSIBLE: {
                view.hideProgress();
                break;
            }
        }
    }

    private void startProviderWebLogin(String email, int countryId) {
        // Does nothing unless isLoading is true, and also when the email is empty. The email must
        // be non-null here, since length() is called on it. An unlisted id leaves the scheme null,
        // and it is still passed to fillCredentials.
        if (!interactor.isLoading()) return;
        if (email.length() > 0) {
            String scheme = null;
            switch (countryId) {
                case 2: {
                    scheme = "https://www.facebook.com";
                    break;
                }
                case 6: {
                    scheme = "https://accounts.google.com";
                    break;
                }
                case 5: {
                    scheme = "https://www.nttdocomo.co.jp";
                    break;
                }
            }
            getView().fillCredentials(email, scheme);
        }
    }

    private void showRegistrationSuccess() {
        // Login-aborted is emitted on UserProfile before marketing consent is requested.
        UserProfile.getInstance().emitLoginAborted();
        getView().requestMarketingConsent();
    }

    private void showNoInternetError() {
        // Progress is hidden before the no-connection dialog is shown.
        view.hideProgress();
        view.showDialog(
                AppResources.StringIds.login_error_no_connection_title,
                AppResources.StringIds.login_error_no_connection_message
        );
    }
}
