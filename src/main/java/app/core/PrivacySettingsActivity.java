/*
 * Privacy settings of the user's account, opened from the settings hub with the extra
 * "privacyFilter": the names of the privacy features to show (e.g. "privacy_profile_data"). Each
 * feature is listed with the privacy categories a user can give it (everybody, friends of friends,
 * friends, nobody). The values themselves live on the backend (users/v2 privacy_settings, see
 * UserNetworkWrapper): the screen loads each feature's setting, checks its category and sends a
 * new choice back.
 */
package app.core;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.dradatro.android.network.base.data.Resource;
import com.dradatro.android.network.users.data.privacy.PrivacyFilter;
import com.dradatro.android.network.users.data.privacy.PrivacySettingsAttributes;
import com.dradatro.android.network.users.data.privacy.PrivacySettingsAttributes.PrivacyCategory;
import com.dradatro.android.network.users.data.privacy.PrivacyStructure;
import com.dradatro.android.sleepbetter.lite.R;

import java.util.Collections;

import io.reactivex.Single;
import io.reactivex.disposables.CompositeDisposable;

public class PrivacySettingsActivity extends BaseActivity2 {
    public static final String EXTRA_PRIVACY_FILTER = "privacyFilter";
    private static final String TAG = "PrivacySettingsActivity";
    /** The label of each PrivacyCategory, by ordinal. */
    private static final int[] CATEGORY_LABELS = {R.string.privacy_category_all, R.string.privacy_category_friends_of_friends,
            R.string.privacy_category_friends, R.string.privacy_category_nobody};

    private final CompositeDisposable requests = new CompositeDisposable();
    private String userId;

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
        userId = String.valueOf(UserProfile.getInstance().userId.get());
        for (String feature : filters) {
            TextView title = new TextView(this);
            int resId = getResources().getIdentifier(feature, "string", getPackageName());
            title.setText(resId != 0 ? getString(resId) : feature);
            list.addView(title);

            RadioGroup group = new RadioGroup(this);
            for (PrivacyCategory category : PrivacyCategory.values()) {
                RadioButton button = new RadioButton(this);
                button.setText(CATEGORY_LABELS[category.ordinal()]);
                button.setTag(category);
                button.setEnabled(false);
                group.addView(button);
            }
            list.addView(group);

            PrivacyFilter filter = new PrivacyFilter();
            filter.setPrivacyFeatureName(feature);
            request(group, UserNetworkWrapper.getInstance().getPrivacySettingsIndexV2(userId, filter.toMap()), null);
        }
    }

    /** Shows the setting that the request answers, or, when it fails, the one shown before. */
    private void request(RadioGroup group, Single<PrivacyStructure> call, Resource<PrivacySettingsAttributes> shown) {
        requests.add(call.subscribeOn(IoScheduler.getScheduler()).observeOn(MainThreadScheduler.get())
                .subscribe(answer -> show(group, answer.getData().get(0)), error -> {
                    Logger.w(TAG, "privacy setting not loaded or saved", error);
                    if (shown != null) {
                        show(group, shown);
                    }
                }));
    }

    /** Checks the setting's category and sends the category the user picks next. */
    private void show(RadioGroup group, Resource<PrivacySettingsAttributes> setting) {
        group.setOnCheckedChangeListener(null);
        for (int i = 0; i < group.getChildCount(); i++) {
            RadioButton button = (RadioButton) group.getChildAt(i);
            button.setEnabled(true);
            if (button.getTag() == setting.getAttributes().getPrivacyCategory()) {
                group.check(button.getId());
            }
        }
        group.setOnCheckedChangeListener((radioGroup, checkedId) -> {
            Resource<PrivacySettingsAttributes> changed = new Resource<>();
            changed.setId(setting.getId());
            changed.setType(setting.getType());
            changed.setAttributes(new PrivacySettingsAttributes());
            changed.getAttributes().setPrivacyCategory((PrivacyCategory) group.findViewById(checkedId).getTag());
            PrivacyStructure body = new PrivacyStructure(false);
            body.setData(Collections.singletonList(changed));
            request(group, UserNetworkWrapper.getInstance().setPrivacyV2(userId, setting.getId(), body), setting);
        });
    }

    @Override
    protected void onDestroy() {
        requests.dispose();
        super.onDestroy();
    }
}
