/*
 * Hosts NotificationSettingsFragment, the user's push-notification settings page, opened from the
 * settings hub.
 */
package app.core;

import android.os.Bundle;

import com.dradatro.android.sleepbetter.lite.R;

public class PushNotificationSettingsActivity extends BaseActivity2 {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment transaction below needs activity_push_notification_settings_container, so
        // the layout set here must contain that view.
        setContentLayout(R.layout.activity_push_notification_settings);
        setTitle(R.string.settings_push_notifications);
        // Runs only on a fresh start. After recreation the fragment manager restores the existing
        // fragment, and replacing it again would build a second NotificationSettingsFragment and
        // drop its state.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.activity_push_notification_settings_container, new NotificationSettingsFragment())
                    .commit();
        }
    }
}
