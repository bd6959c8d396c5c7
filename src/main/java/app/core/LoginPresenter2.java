/*
 * Controls the email login screen in two modes, login and forgot-password, switched by
 * forgotPasswordMode. A submission is validated locally, and invalid input shows errors through
 * the view while valid input goes to the interactor. The interactor's results come back as
 * AuthEvent values, which handleState maps to view updates. The constructor subscribes on the IO
 * scheduler and observes on the main thread, so the view calls in handleState run on the UI
 * thread. Tracking labels for attempts, successes and validation errors are sent along the way.
 */
package app.core;

import com.dradatro.android.login.email.EmailLoginContract;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

public class LoginPresenter2 extends EmailLoginContract.EmailLoginPresenter
{

    private final LoginInteractor2 interactor;
    /**
     * True while the forgot-password form is shown. It is set by switchToForgotPassword and
     * cleared by handleBackPress and showResetConfirmation.
     */
    private boolean forgotPasswordMode;
    DisposableBag subscriptions;

    public LoginPresenter2(LoginInteractor2 interactor)
    {
        this.interactor = interactor;
        subscriptions = new DisposableBag();
        DisposableBag disposablebag = subscriptions;
        Observable<AuthEvent> observable = interactor.getStateObservable();
        IoScheduler ioscheduler = IoScheduler.getInstance();
        Observable<AuthEvent> observable1 = observable.subscribeOn(ioscheduler);
        MainThreadScheduler mainthreadscheduler = MainThreadScheduler.getInstance();
        Observable<AuthEvent> observable2 = observable1.observeOn(mainthreadscheduler);
        // Because the interactor keeps the latest event in a BehaviorSubject, an event emitted
        // before this subscription is still delivered after it.
        Disposable disposable = observable2.subscribe(event -> handleState(event));
        disposablebag.add(disposable);
    }

    @Override
    public void load()
    {
        subscriptions.clear();
    }

    public void onLoginClicked(String email, String password)
    {
        boolean validEmail = interactor.isValidEmail(email);
        boolean notEmptyPassword = interactor.isNotEmpty(password);
        // Earlier field errors are cleared before this submission is validated.
        getView().resetErrors();
        if (forgotPasswordMode)
        {
            // Every forgot-password submission is tracked as an attempt, valid or not, and only
            // the email is checked.
            trackForgotPassword(false);
            if (validEmail)
            {
                handleForgotPassword(email);
            } else
            {
                showEmailError(email, true);
            }
        } else
        {
            trackLogin(false);
            // The email is checked before the password. An invalid email with an empty password
            // shows only the email error, while a valid email with an empty password shows the
            // login-failed dialog.
            if (validEmail && notEmptyPassword)
            {
                startLogin(email, password);
            } else
            {
                if (!validEmail)
                {
                    showEmailError(email, false);
                } else
                if (!notEmptyPassword)
                {
                    showLoginErrorDialog();
                }
                // This runs apart from the branch above, so an empty or null password is logged
                // whether or not the email was valid.
                if (password == null || password.isEmpty())
                {
                    interactor.trackScreen("login_password_empty");
                }
            }
        }
    }

    public void switchToForgotPassword()
    {
        forgotPasswordMode = true;
        interactor.onForgotPasswordClicked();
        getView().showForgotPasswordForm();
    }

    public void onResume()
    {
        // The keyboard is shown only in login mode.
        if (!forgotPasswordMode)
        {
            getView().showKeyboard();
        }
    }

    public void onSubmit(String email, String password)
    {
        onLoginClicked(email, password);
    }

    /**
     * Returns true when it consumed the press by leaving forgot-password mode. false lets the
     * caller handle back as usual.
     */
    public boolean handleBackPress()
    {
        if (forgotPasswordMode)
        {
            getView().showForm();
            forgotPasswordMode = false;
            return true;
        } else
        {
            return false;
        }
    }

    private void showLoginErrorDialog()
    {
        getView().showError(AppResources.StringIds.email_login_error_login_failed_title, AppResources.StringIds.email_login_error_login_failed_message);
    }

    private void startLogin(String email, String password)
    {
        // Progress shows until handleState gets the outcome. Failures hide it again, while success
        // navigates on and finishes the screen.
        getView().showProgress();
        getView().hideKeyboard();
        login(email, password);
    }

    /**
     * The forgotPasswordMode parameter, not the field, picks one of four labels. For example, an
     * empty email in forgot-password mode logs forgot_password_email_empty, and a non-empty
     * invalid email in login mode logs login_email_invalid.
     */
    private void showEmailError(String email, boolean forgotPasswordMode)
    {
        getView().clearFields();
        getView().showMessage(AppResources.StringIds.registration_error_email);
        LoginInteractor2 interactor2;
        String errorLabel;
        if (email == null || email.isEmpty())
        {
            if (forgotPasswordMode)
            {
                errorLabel = "forgot_password_email_empty";
            } else
            {
                errorLabel = "login_email_empty";
            }
            interactor2 = interactor;
            interactor2.trackScreen(errorLabel);
        } else
        {
            if (forgotPasswordMode)
            {
                errorLabel = "forgot_password_email_invalid";
            } else
            {
                errorLabel = "login_email_invalid";
            }
            interactor2 = interactor;
            interactor2.trackScreen(errorLabel);
        }
    }

    private void handleForgotPassword(String email)
    {
        // Same sequence as startLogin, but it ends in a reset request. Both reset outcomes hide
        // progress in showResetConfirmation.
        getView().showProgress();
        getView().hideKeyboard();
        resetPassword(email);
    }

    private void login(String username, String password)
    {
        interactor.login(username, password);
    }

    private void resetPassword(String email)
    {
        interactor.resetPassword(email);
    }

    private void trackLogin(boolean success)
    {
        // Sends action "attempt" or "success" under the label login. trackForgotPassword does the
        // same under forgot_password.
        LoginInteractor2 interactor2 = interactor;
        String action;
        if (success)
        {
            action = "success";
        } else
        {
            action = "attempt";
        }
        interactor2.trackEventWithLabel(action, "login");
    }

    private void trackForgotPassword(boolean success)
    {
        LoginInteractor2 interactor2 = interactor;
        String action;
        if (success)
        {
            action = "success";
        } else
        {
            action = "attempt";
        }
        interactor2.trackEventWithLabel(action, "forgot_password");
    }

    private void handleState(AuthEvent eventType)
    {
        // Failures hide loading before showing an error. RESET_PASSWORD_SUCCESS and
        // RESET_PASSWORD_FAILURE both show the same confirmation, and only success is tracked.
        switch (eventType.getType())
        {
            case NO_INTERNET:
                getView().hideLoading();
                getView().showError(AppResources.StringIds.login_error_no_connection_title, AppResources.StringIds.login_error_no_connection_message);
                break;
            case LOGIN_SUCCESS:
                handleLoginSuccess();
                break;
            case LOGIN_FAILED_INVALID_CREDENTIALS:
                showWrongCredentials();
                break;
            case LOGIN_FAILED_SYSTEM_ERROR:
                getView().hideLoading();
                getView().showError(AppResources.StringIds.login_error_dradatro_server_generic_title, AppResources.StringIds.login_error_dradatro_server_generic_message);
                break;
            case RESET_PASSWORD_SUCCESS:
                trackForgotPassword(true);
                showResetConfirmation();
                break;
            case RESET_PASSWORD_FAILURE:
                showResetConfirmation();
                break;
            // CONFLICTING_USER has no case here and is ignored.
            default:
                break;
        }
    }

    private void showWrongCredentials()
    {
        getView().hideLoading();
        getView().showError(AppResources.StringIds.email_login_error_login_failed_title, AppResources.StringIds.email_login_error_login_failed_message);
        interactor.trackScreen("login_wrong_credentials");
    }

    /**
     * Leaves forgot-password mode and shows the login form again after any reset outcome.
     */
    private void showResetConfirmation()
    {
        getView().hideLoading();
        getView().showMessage(AppResources.StringIds.forgot_password_confirmation_message);
        forgotPasswordMode = false;
        getView().showForm();
    }

    private void handleLoginSuccess()
    {
        // Success is tracked before the view navigates on and finishes.
        trackLogin(true);
        getView().navigateToNext();
        getView().finish();
    }
}
