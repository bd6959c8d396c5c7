/*
 * Logs a user in, opens the settings through drawer row 6 and taps the privacy entry, keeping the
 * intent that entry starts. Each open builds a fresh PrivacySettingsActivity from that intent, so
 * the second screen shows only what was loaded again. The test waits for the first radio group to
 * check the "all" label and taps its fourth child. It then waits for the backend to hold 30 under
 * the profile-data key and expects a reopened screen to check "nobody".
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import backend.BackendStandIn;

import com.dradatro.android.sleepbetter.lite.R;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Settings -> Privacy shows the user's stored choice from the backend, sends a new one, and shows that when opened again. */
@RunWith(RobolectricTestRunner.class)
public class PrivacySettingsTest {

    @Test
    public void choiceIsLoadedSavedAndShownAgain() throws Exception {
        AccountFlow.loggedIn("ria@example.org");
        SleepMainActivity main = Robolectric.buildActivity(SleepMainActivity.class).setup().get();
        ListView drawer = main.findViewById(R.id.activity_sleep_drawer_list);
        drawer.performItemClick(drawer.getAdapter().getView(6, null, drawer), 6, 6);
        // Idling the main looper runs the drawer's fragment transaction, so the settings views
        // exist before they are looked up.
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.fragment_settings_privacy).performClick();
        // Robolectric records the started activity instead of running it; open turns this intent
        // into a new screen twice.
        Intent intent = shadowOf(main).getNextStartedActivity();

        // A feature never set has the backend's default, everybody.
        ViewGroup list = open(intent).findViewById(R.id.activity_privacy_settings_list);
        assertEquals(main.getString(R.string.privacy_profile_data), ((TextView) list.getChildAt(0)).getText().toString());
        RadioGroup choices = (RadioGroup) list.getChildAt(1);
        // The stored choice arrives from the backend later, so the group is polled with waitFor
        // instead of being read once.
        assertTrue(AccountFlow.waitFor(() -> checked(choices).equals(main.getString(R.string.privacy_category_all))));
        choices.getChildAt(3).performClick();
        Map<String, Integer> stored = BackendStandIn.get().privacySettings("ria@example.org");
        assertTrue(AccountFlow.waitFor(() -> Integer.valueOf(30).equals(stored.get("privacy_profile_data"))));

        RadioGroup again = (RadioGroup) ((ViewGroup) open(intent).findViewById(R.id.activity_privacy_settings_list)).getChildAt(1);
        assertTrue(AccountFlow.waitFor(() -> checked(again).equals(main.getString(R.string.privacy_category_nobody))));
    }

    private static PrivacySettingsActivity open(Intent intent) {
        return Robolectric.buildActivity(PrivacySettingsActivity.class, intent).setup().get();
    }

    /**
     * Returns the checked button's label, or an empty string while nothing is checked, because the
     * id -1 finds no view. The polled comparison then just fails and tries again instead of
     * throwing.
     */
    private static String checked(RadioGroup group) {
        RadioButton button = group.findViewById(group.getCheckedRadioButtonId());
        return button == null ? "" : button.getText().toString();
    }
}
