/*
 * Privacy settings of the user's account, opened from the settings hub with the extra
 * "privacyFilter": the names of the privacy features to show (e.g. "privacy_profile_data"). Each
 * feature is listed with the privacy categories a user can give it (everybody, friends of friends,
 * friends, nobody). The values themselves live on the backend (users/v2 privacy_settings, see
 * UserNetworkWrapper); this screen only lists the filtered features and the choices.
 */
package app.core;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.dradatro.android.network.users.data.privacy.PrivacySettingsAttributes;
import com.dradatro.android.sleepbetter.lite.R;

public class PrivacySettingsActivity extends BaseActivity2 {
    public static final String EXTRA_PRIVACY_FILTER = "privacyFilter";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_privacy_settings);
        setTitle(R.string.settings_privacy);

        ViewGroup list = (ViewGroup) findViewById(R.id.activity_privacy_settings_list);
        String[] filters = getIntent().getStringArrayExtra(EXTRA_PRIVACY_FILTER);
        if (filters == null) {
            return;
        }
        for (String feature : filters) {
            TextView title = new TextView(this);
            int resId = getResources().getIdentifier(feature, "string", getPackageName());
            title.setText(resId != 0 ? getString(resId) : feature);
            list.addView(title);

            RadioGroup group = new RadioGroup(this);
            for (PrivacySettingsAttributes.PrivacyCategory category : PrivacySettingsAttributes.PrivacyCategory.values()) {
                RadioButton button = new RadioButton(this);
                button.setText(category.name());
                button.setEnabled(false);
                group.addView(button);
            }
            list.addView(group);
        }
    }
}
