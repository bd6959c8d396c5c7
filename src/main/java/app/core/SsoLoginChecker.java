/*
 * Works out, when subscribed, whether the user can be signed in through the shared device account,
 * and emits one SsoLoginState. The checks run in a fixed order, and the first matching branch
 * wins. Only a pending remember-me, found either first or after an old device account was logged
 * out, leads to an actual login through loginViaAccount.
 */
package app.core;

import android.app.Application;
import android.content.Context;

import io.reactivex.Observable;

import org.greenrobot.eventbus.EventBus;

public class SsoLoginChecker {

    public Observable<SsoLoginState> checkSsoLogin(Application application) {
        // fromCallable defers every check until subscription and runs it on the subscribing
        // scheduler, so nothing happens until someone subscribes.
        return Observable.fromCallable(() -> {
            boolean shouldDoSsoLogin = false;

            if (SsoUtil.isRememberMeLaterPending(application)) {
                shouldDoSsoLogin = true;
                EventBus.getDefault().post(new TrackingEvent("sso_login", "sso_user_logged_in_automatically", null, 0L));
            } else if (SsoUtil.hasDeviceAccountMismatch(application)) {
                // The multi-user and mandatory-login results return at once, skipping the
                // sync-state clearing below.
                return SsoLoginState.SSO_MULTI_USER;
            } else if (SsoUtil.needsMandatoryLogin(application)) {
                try {
                    DeviceAccountHandler.getInstance(application).addDeviceAccount(UserProfile.getInstance().webServiceAccessToken.get());
                } catch (Exception e) {
                    ErrorReporter.report("sso_error", e);
                }
                return SsoLoginState.LOGIN_SUCCESS;
            } else if (SsoUtil.hasOldDeviceAccount(application)) {
                new UserHelper().performLogout(application, false);

                // Re-checked after the logout, so a remember-me that is still pending still leads
                // to a login.
                if (SsoUtil.isRememberMeLaterPending(application)) {
                    shouldDoSsoLogin = true;
                }
            }

            if (UserProfile.getInstance().hasWebServiceAccessToken()) {
                UserProfile.getInstance().clearSyncStateOnly();
            }

            // A failed login through the account falls through to NO_SSO_POSSIBLE without setting
            // the login state.
            if (shouldDoSsoLogin && loginViaAccount(application, true)) {
                SettingsManager.getInstance().loginState.set(true);
                return SsoLoginState.LOGIN_SUCCESS;
            }
            return SsoLoginState.NO_SSO_POSSIBLE;
        });
    }

    /**
     * Refreshes the device account and, if that succeeds, logs the user in with it.
     *
     * @param context
     *         a context
     * @param disableOther
     *         passed on to the device account login
     * @return false if refreshing the device account failed, true otherwise
     */
    public boolean loginViaAccount(Context context, boolean disableOther) {
        // The login starts only after a successful refresh, and its own outcome does not change
        // the returned value.
        if (DeviceAccountHandler.getInstance(context).refreshAccount()) {
            DeviceAccountHandler.getInstance(context).loginWithActiveDeviceAccount(disableOther, "login");
            return true;
        } else {
            return false;
        }
    }

}
