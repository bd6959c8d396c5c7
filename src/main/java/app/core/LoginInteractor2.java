/*
 * Runs email login and password reset against the web service and reports each outcome as an
 * AuthEvent. Results go into a BehaviorSubject that keeps the latest event, so an observer that
 * subscribes later still receives the most recent state. Both operations check connectivity first
 * and emit NO_INTERNET instead of calling the server. The analytics helpers pass screen and event
 * labels on to LoginTracker.
 */
package app.core;

import android.app.Application;

import at.dradatro.server.comm.resources.data.auth.v2.LoginV2Response;

import com.dradatro.android.appcontextprovider.RtApplication;

import io.reactivex.Observable;
import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.Subject;

import org.greenrobot.eventbus.EventBus;

public class LoginInteractor2
{

    private Application application;
    /**
     * Every state event from the connectivity checks and the server callbacks goes into this one
     * stream, which callers reach only through getStateObservable.
     */
    private Subject<AuthEvent> stateSubject;

    public LoginInteractor2()
    {
        application = RtApplication.getInstance();
        stateSubject = BehaviorSubject.create();
    }

    /**
     * For example, null and "" give false, while " " gives true because whitespace counts.
     */
    public boolean isNotEmpty(CharSequence source)
    {
        return source != null && source.length() > 0;
    }

    public boolean isValidEmail(CharSequence source)
    {
        return ValidationUtils.isValidEmail(source);
    }

    public Observable<AuthEvent> getStateObservable()
    {
        // hide() returns a view that callers cannot cast back to the subject to push events.
        return stateSubject.hide();
    }

    public void trackScreen(String screen)
    {
        // The label goes to LoginTracker.trackError, not to its trackScreen method.
        LoginTracker.INSTANCE.trackError(screen);
    }

    public void trackEventWithLabel(String action, String label)
    {
        // The fixed value 1 is passed with every action and label.
        LoginTracker.INSTANCE.trackActivity(action, label, 1);
    }

    public void login(String username, String password)
    {
        // Without a connection the server is not called, and only NO_INTERNET is emitted.
        if (!NetworkUtils.isConnected(application))
        {
            stateSubject.onNext(new AuthEvent(AuthEvent.Type2.NO_INTERNET));
            return;
        }
        else
        {
            doLogin(username, password);
            return;
        }
    }

    public void resetPassword(final String email)
    {
        if (!NetworkUtils.isConnected(application))
        {
            stateSubject.onNext(new AuthEvent(AuthEvent.Type2.NO_INTERNET));
            return;
        }
        // Each callback emits its event whatever status code it receives. Success or failure is
        // decided only by which callback the web service invokes.
        ResponseCallback responsecallback = new ResponseCallback() {

            @Override
            public void onFailure(int statusCode, Exception exception, String entity)
            {
                stateSubject.onNext(new AuthEvent(AuthEvent.Type2.RESET_PASSWORD_FAILURE));
            }

            @Override
            public void onSuccess(int statusCode, Object response)
            {
                stateSubject.onNext(new AuthEvent(AuthEvent.Type2.RESET_PASSWORD_SUCCESS));
            }

        };
        WebService.resetPassword(LoginRequestFactory.createResetPasswordRequest(email), responsecallback);
    }

    public void onForgotPasswordClicked()
    {
        // Nothing is posted or tracked while the analytics tracker is null.
        if (AnalyticsProvider.getInstance().getTracker() != null)
        {
            EventBus.getDefault().post(new ScreenNameEvent("forgot_password"));
            LoginTracker.INSTANCE.trackScreen("forgot_password");
        }
    }

    /**
     * Reports the login to the tracker when one exists, then records the authentication with
     * UserTracker even when there is no tracker.
     */
    protected void onLoginFinished(int previousProvider, boolean isTerminatedLogin, boolean loginFromKeepMeLoggedIn)
    {
        if (AnalyticsProvider.getInstance().getTracker() != null)
        {
            AnalyticsProvider.getInstance().getTracker().setExceptionReporting(application, previousProvider, isTerminatedLogin, null, loginFromKeepMeLoggedIn);
        }
        UserTracker.trackAuthentication(1, false, false);
    }

    private void doLogin(final String username, final String password)
    {
        // The FacebookHelper2 session is logged out before the email login starts.
        FacebookHelper2.getInstance(application).logout();
        SsoLoginHandler ssologinhandler = new SsoLoginHandler(WebService.LoginType.Dradatro, application) {

            @Override
            public void onLoggedIn(boolean firstUserLogin)
            {
                // onLoginFinished runs before LOGIN_SUCCESS is emitted, so tracking is done before
                // observers react to the success.
                LoginInteractor2.this.onLoginFinished(UserProfile.getInstance().loginType.get(), false, firstUserLogin);
                stateSubject.onNext(new AuthEvent(AuthEvent.Type2.LOGIN_SUCCESS));
            }

            @Override
            public void saveLoginSession(LoginV2Response response)
            {
                // Only the username is stored, as the profile email. The response itself is not
                // read.
                UserProfile.getInstance().email.set(username);
            }

            @Override
            public void showLoginError(int messageTitle, int messageText, int errorCode, LoginV2Response response)
            {
                UserTracker.trackLoginErrorForProvider(errorCode, 1);
                AuthEvent.Type2 event;
                // Error code 402 emits LOGIN_FAILED_INVALID_CREDENTIALS. Any other code, for
                // example 500, emits LOGIN_FAILED_SYSTEM_ERROR.
                if (errorCode == 402)
                {
                    event = AuthEvent.Type2.LOGIN_FAILED_INVALID_CREDENTIALS;
                } else
                {
                    event = AuthEvent.Type2.LOGIN_FAILED_SYSTEM_ERROR;
                }
                stateSubject.onNext(new AuthEvent(event));
            }

        };
        WebService.login(LoginRequestFactory.createLoginRequest(username, password), null, ssologinhandler);
    }
}
