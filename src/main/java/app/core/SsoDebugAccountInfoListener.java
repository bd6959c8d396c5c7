/*
 * A debug click handler that lists every account of the app's authenticator type, with the user
 * data stored on each, in the owning SsoDebugActivity's info text view. Each account becomes a run
 * of label/value blocks separated by blank lines and closed by an end marker. With no accounts the
 * text reads "No accounts".
 */
package app.core;

import android.accounts.Account;
import android.text.TextUtils;
import android.view.View;

import java.util.Date;

class SsoDebugAccountInfoListener implements View.OnClickListener {
    /**
     * The debug activity whose account manager is queried and whose infoText receives the result.
     * It is set once in the constructor.
     */
    final SsoDebugActivity owner;

    SsoDebugAccountInfoListener(SsoDebugActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        // Only accounts of the type named by the authenticator string resource are listed, in the
        // order the account manager returns them.
        Account[] accounts = this.owner.accountManager.getAccountsByType(this.owner.getString(R.string.dradatro_authenticator_account_type));
        StringBuilder infoString = new StringBuilder();

        if (accounts.length == 0) {
            infoString.append("No accounts");
        } else {
            for (Account account : accounts) {
                String accountName = account.name;
                String accountType = account.type;
                // getUserData gives null for a key that was never stored, and StringBuilder.append
                // then writes the text "null". A missing value therefore shows as "null" instead
                // of failing.
                String environment = this.owner.accountManager.getUserData(account, "environment");
                String userId = this.owner.accountManager.getUserData(account, "user_id");
                String loginType = this.owner.accountManager.getUserData(account, "login_type");
                String uidt = this.owner.accountManager.getUserData(account, "uidt");
                String firstName = this.owner.accountManager.getUserData(account, "first_name");
                String lastName = this.owner.accountManager.getUserData(account, "last_name");
                String birthday = this.owner.accountManager.getUserData(account, "birthday");
                String gender = this.owner.accountManager.getUserData(account, "gender");
                String height = this.owner.accountManager.getUserData(account, "height");
                String weight = this.owner.accountManager.getUserData(account, "weight");
                String email = this.owner.accountManager.getUserData(account, "email");
                String avatarUrl = this.owner.accountManager.getUserData(account, "avatar_url");
                String premium = this.owner.accountManager.getUserData(account, "is_premium_user");
                String docomoId = this.owner.accountManager.getUserData(account, "docomo_id");
                String docomoRefreshToken = this.owner.accountManager.getUserData(account, "docomo_refresh_token");

                infoString.append("Account name:").append("\n").append(accountName).append("\n\n");
                infoString.append("Account type:").append("\n").append(accountType).append("\n\n");
                infoString.append("Environment:").append("\n").append(environment).append("\n\n");
                infoString.append("User ID:").append("\n").append(userId).append("\n\n");
                infoString.append("Uidt:").append("\n").append(uidt).append("\n\n");
                infoString.append("First name:").append("\n").append(firstName).append("\n\n");
                infoString.append("Last name:").append("\n").append(lastName).append("\n\n");
                // Birthday is the only value that is converted. The stored string is parsed as
                // epoch milliseconds and shown as a Date in the device's default time zone; for
                // example, "0" shows 1 Jan 1970 UTC in local time. An empty or missing value shows
                // "Not saved!".
                if (!TextUtils.isEmpty(birthday)) {
                    infoString.append("Birthday:").append("\n").append(new Date(Long.valueOf(birthday).longValue())).append("\n\n");
                } else {
                    infoString.append("Birthday:").append("\n").append("Not saved!").append("\n\n");
                }
                infoString.append("Gender:").append("\n").append(gender).append("\n\n");
                infoString.append("Height:").append("\n").append(height).append("\n\n");
                infoString.append("Weight:").append("\n").append(weight).append("\n\n");
                infoString.append("Email:").append("\n").append(email).append("\n\n");
                infoString.append("Avatar url:").append("\n").append(avatarUrl).append("\n\n");
                infoString.append("Is premium:").append("\n").append(premium).append("\n\n");
                // Login type is read early but printed here. The order of the appends, not the
                // order of the reads, fixes the printed layout.
                infoString.append("Login type:").append("\n").append(loginType).append("\n\n");
                infoString.append("docomo ID:").append("\n").append(docomoId).append("\n\n");
                infoString.append("docomo refresh token:").append("\n").append(docomoRefreshToken).append("\n\n");
                infoString.append("\n\n-- end --- of --- account --\n\n\n");
            }
        }

        // The whole text is replaced on every click, so repeated clicks show the current state
        // instead of piling up.
        this.owner.infoText.setText(infoString.toString());
    }
}
