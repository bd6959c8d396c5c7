/*
 * The "not you?" screen, opened from the "logged in as" banner (SsoUiHelper) and the SSO debug
 * screen: shows the account the app is signed in with (avatar, name, login provider) and lets the
 * user log out and sign in with another account.
 */
package app.core;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;
import android.widget.TextView;

public class SsoNotYouActivity extends AppCompatActivity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sso_not_you);

        final UserProfile profile = UserProfile.getInstance();
        AvatarLoader.loadAvatar((ImageView) findViewById(R.id.activity_sso_not_you_avatar));
        ((TextView) findViewById(R.id.activity_sso_not_you_name)).setText(getString(R.string.sso_not_you_logged_in_as_label, profile.firstName.get()));
        ((TextView) findViewById(R.id.activity_sso_not_you_account)).setText(SsoUiHelper.getLoginProviderName(this, profile));
        findViewById(R.id.activity_sso_not_you_logout).setOnClickListener(view -> {
            Logger.d("SsoNotYouActivity", "Logging out to switch the account");
            new UserHelper().logout(this);
            SsoUtil.launchLoginActivity(this);
            finish();
        });
    }
}
