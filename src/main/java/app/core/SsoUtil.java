/*
 * Decides from UserProfile and DeviceAccountHandler whether the signed-in user and the device
 * account are out of step, and acts on it. The boolean checks combine the same few facts (logged
 * in, has a web-service token, refreshAccount() result, current-user match), while
 * ensureValidLoginState runs an ordered chain of them, logging out and restarting the start flow
 * or showing the relogin dialog, and returns false whenever it redirected.
 */
package app.core;

import android.app.Activity;
import android.content.Context;

import com.dradatro.android.appstart.StartActivity;

public class SsoUtil {
    public static boolean isRememberMeLaterPending(Context context) {
        return DeviceAccountHandler.getInstance(context).refreshAccount() && !DeviceAccountHandler.getInstance(context).hasRecentlyLoggedOut();
    }

    public static boolean hasOldDeviceAccount(Context context) {

        UserProfile y = UserProfile.getInstance();
        // Logged in without a token while refreshAccount() is true and isCurrentUser rejects the
        // profile's id.
        return y.isLoggedIn()
                && !UserProfile.getInstance().hasWebServiceAccessToken()
                && DeviceAccountHandler.getInstance(context).refreshAccount()
                && !DeviceAccountHandler.getInstance(context).isCurrentUser(y.userId.get().toString());
    }

    public static boolean needsMandatoryLogin(Context context) {

        return UserProfile.getInstance().hasWebServiceAccessToken()
                && UserProfile.getInstance().isLoggedIn()
                && !DeviceAccountHandler.getInstance(context).refreshAccount();
    }

    public static boolean hasDeviceAccountMismatch(Context context) {

        return UserProfile.getInstance().hasWebServiceAccessToken()
                && DeviceAccountHandler.getInstance(context).refreshAccount()
                && !DeviceAccountHandler.getInstance(context).isCurrentUser(UserProfile.getInstance().userId.get().toString());
    }

    public static boolean needsSsoLogin(final Context context) {
        // True if any of the three checks holds; they are evaluated in this order and stop at the
        // first match.
        return hasDeviceAccountMismatch(context) || needsMandatoryLogin(context) || hasOldDeviceAccount(context);
    }

    static void launchLoginActivity(final Activity activity)
    {
        StartActivity.restart(activity, true);
    }

    static void clearLoginState(Context context)
    {
        new UserHelper().performLogout(context, false);
    }

    /**
     * Ensures that the login state is valid, e.g. no "old account" is active
     * while logged in with another account.
     * <p>
     * If the login state is invalid, it fixes it or launches the Login screen.
     *
     * @param activity - The calling activity
     * @return false if the login screen or the relogin dialog was launched, otherwise true.
     */
    public static boolean ensureValidLoginState(final Activity activity) {
        // When registration is disabled, a logged-out user is always sent to login.
        final boolean skip = !AppStartConfig.fromContext(activity).isRegistrationEnabled();
        final boolean isLoggedIn = UserProfile.getInstance().isLoggedIn();

        if (skip && !isLoggedIn) {
            Logger.d("SsoUtil", "trying to launch login activity!");
            launchLoginActivity(activity);
            return false;
        }

        // Checks run in order and the first match wins; for example, a logged-in user whose
        // account refresh fails is logged out and sent to login, unless a failed login is
        // recorded, in which case nothing is done and true is returned.
        if (isLoggedIn && !DeviceAccountHandler.getInstance(activity).refreshAccount()) {

            if (DeviceAccountHandler.getInstance(activity).hasFailedLogin()) {
                return true;
            }
            clearLoginState(activity);
            Logger.d("SsoUtil", "trying to launch login activity!");
            launchLoginActivity(activity);
            return false;
        } else if (DeviceAccountHandler.getInstance(activity).isLoggedOut()) {

            SsoUiHelper.showReloginDialog(activity);
            return false;
        } else if (hasOldDeviceAccount(activity)) {
            Logger.d("SsoUtil", "SsoUiHelper > ensureValidLoginStateWhenLoginIsNotMandatory > user is logged in with old device account");
            clearLoginState(activity);
            launchLoginActivity(activity);
            return false;
        } else if (DeviceAccountHandler.getInstance(activity).refreshAccount() && !isLoggedIn) {

            Logger.d("SsoUtil", "SsoUiHelper > try to login a user who used 'Remind me later' before");
            launchLoginActivity(activity);
            return false;
        }
        return true;
    }
}
