/*
 * Account authenticator that refuses manual account creation and only hands out auth tokens
 * already cached by AccountManager. addAccount always answers with an error bundle and shows a
 * toast explaining why. getAuthToken returns a stored token for one accepted token type and never
 * fetches a new one. The other operations return null or a fixed negative answer.
 */
package app.core;

import android.accounts.AbstractAccountAuthenticator;
import android.accounts.Account;
import android.accounts.AccountAuthenticatorResponse;
import android.accounts.AccountManager;
import android.accounts.NetworkErrorException;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.Toast;

public class SsoAccountAuthenticator extends AbstractAccountAuthenticator {

    private Context context;

    /**
     * new Handler() binds to the Looper of the thread that constructs the authenticator, and the
     * toast below is posted there rather than shown on whatever thread runs addAccount.
     */
    private final Handler mainHandler = new Handler();

    public SsoAccountAuthenticator(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public Bundle editProperties(AccountAuthenticatorResponse response, String accountType) {
        return null;
    }

    @Override
    public Bundle addAccount(AccountAuthenticatorResponse response, String accountType, String authTokenType, String[] requiredFeatures, Bundle options) throws NetworkErrorException {
        final String message;

        final DeviceAccountHandler deviceAccountHandler = DeviceAccountHandler.getInstance(context);

        // When refreshAccount returns true, the one-account-per-device message is used, otherwise
        // the use-other-apps message; in both cases no account is added.
        if (deviceAccountHandler.refreshAccount()) {
            message = context.getString(AppResources.StringIds.sso_only_one_account_per_device_allowed);
        } else {
            message = context.getString(AppResources.StringIds.sso_use_dradatro_apps_to_add_an_account);
        }

        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            }
        });

        Bundle result = new Bundle();
        // Error code 1 with the same message tells the caller the request failed, and no account
        // data is returned.
        result.putInt(AccountManager.KEY_ERROR_CODE, 1);
        result.putString(AccountManager.KEY_ERROR_MESSAGE, message);
        return result;
    }

    @Override
    public Bundle confirmCredentials(AccountAuthenticatorResponse response, Account account, Bundle options) throws NetworkErrorException {
        return null;
    }

    @Override
    public Bundle getAuthToken(AccountAuthenticatorResponse response, Account account, String authTokenType, Bundle options) throws NetworkErrorException {
        Logger.debug("SSO AccountAuthenticator", "getAccessToken called for " + account.name + " authTokenType: " + authTokenType);

        // Any other token type gets a bundle that carries only an error message, with no token and
        // no error code.
        if (!authTokenType.equals("dradatro")) {
            Bundle result = new Bundle();
            result.putString(AccountManager.KEY_ERROR_MESSAGE,  authTokenType + " != dradatro");
            return result;
        } else {
            AccountManager am = AccountManager.get(this.context);

            Logger.debug("SSO AccountAuthenticator", "peekAuthToken for " + account.name + " authTokenType: " + authTokenType);
            // peekAuthToken only reads the token AccountManager has cached, without asking an
            // authenticator to create one.
            String authToken = am.peekAuthToken(account, authTokenType);
            Logger.debug("SSO AccountAuthenticator", "peekAuthToken returned token: " + !TextUtils.isEmpty(authToken));

            // Only a non-empty cached token is returned, together with the name and type of the
            // account that was asked about.
            if (!TextUtils.isEmpty(authToken)) {
                final Bundle result = new Bundle();
                result.putString(AccountManager.KEY_ACCOUNT_NAME, account.name);
                result.putString(AccountManager.KEY_ACCOUNT_TYPE, account.type);
                result.putString(AccountManager.KEY_AUTHTOKEN, authToken);
                return result;
            }

            Logger.warn("SSO AccountAuthenticator", "AccountAuthenticator getAUthToken called! DeviceAccountHandler is handling getAccessToken logic and this should not have happened.");
        }
        return null;
    }

    @Override
    public String getAuthTokenLabel(String authTokenType) {
        // The label shown for a token type is the type string itself.
        return authTokenType;
    }

    @Override
    public Bundle updateCredentials(AccountAuthenticatorResponse response, Account account, String authTokenType, Bundle options) throws NetworkErrorException {
        return null;
    }

    @Override
    public Bundle hasFeatures(AccountAuthenticatorResponse response, Account account, String[] features) throws NetworkErrorException {
        Bundle result = new Bundle();
        // Every requested feature is reported as unsupported.
        result.putBoolean(AccountManager.KEY_BOOLEAN_RESULT, false);
        return result;
    }
}
