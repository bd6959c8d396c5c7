/*
 * Drives the main activity under Robolectric to the settings hub through drawer row 6, then clicks
 * each row and checks which page replaces the hub or which activity it starts. The sensor, the SIM
 * country and the login are set up before the activity is built. Every helper drains the main
 * looper after acting, so fragment transactions and start requests are finished before `shown` or
 * `getNextStartedActivity` inspects them. `openRow` goes back after each page, so the next row is
 * clicked on the same screen. From the company submenu on, plain clicks leave the submenu and then
 * the about page as the current page.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.TextView;
import android.widget.ListView;

import com.dradatro.android.common.fragments.settings.PartnerPreferenceFragment;
import com.dradatro.android.sleep.fragments.settings.AboutFragment;
import com.dradatro.android.sleep.fragments.settings.DradatroSettingsFragment;
import com.dradatro.android.sleep.fragments.settings.FollowDradatroFragment;
import com.dradatro.android.sleep.fragments.settings.SettingsFragment;
import com.dradatro.android.sleep.fragments.settings.SocialSharingSettingsFragment;
import com.dradatro.android.sleep.fragments.settings.UserProfileFragment;
import com.dradatro.android.sleep.view.CalibrationDialog;
import com.dradatro.android.sleepbetter.lite.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorBuilder;

/** For a logged-in user each row of the settings hub and of its company submenu opens its page. */
@RunWith(RobolectricTestRunner.class)
public class SettingsPagesTest {

    @Test
    public void eachSettingsRowOpensItsPage() throws Exception {
        // The application's sensor manager is fetched once so its shadow can be given sensors.
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        // Registers an accelerometer so code that asks the sensor manager for one finds it.
        shadowOf(sensors).addSensor(SensorBuilder.newBuilder().setType(Sensor.TYPE_ACCELEROMETER).build());
        // Partner accounts (Docomo) are offered with a Japanese SIM.
        shadowOf((TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE)).setSimCountryIso("jp");
        // Logs in before the activity exists, so the hub is built for a logged-in user.
        AccountFlow.loggedIn("sam@example.org");
        SleepMainActivity main = Robolectric.buildActivity(SleepMainActivity.class).setup().get();
        ListView drawer = main.findViewById(R.id.activity_sleep_drawer_list);
        // `getView` builds the row view the click needs; position and id are both 6.
        drawer.performItemClick(drawer.getAdapter().getView(6, null, drawer), 6, 6);
        idle();
        // `shown` picks the visible `BaseFragment`, so the hub replacing the previous page is what
        // is checked here.
        assertEquals(SettingsFragment.class, shown(main).getClass());

        assertEquals(UserProfileFragment.class, openRow(main, R.id.fragment_settings_profile).getClass());
        assertEquals(SocialSharingSettingsFragment.class, openRow(main, R.id.fragment_settings_social_sharing).getClass());
        // The calibration row adds a dialog to the hub's child fragment manager instead of
        // replacing the hub, so it is looked up there by its tag.
        click(main, R.id.fragment_settings_calibration_test);
        assertTrue(shown(main).getChildFragmentManager().findFragmentByTag("tagCalibrationTest") instanceof CalibrationDialog);
        // Each `assertStarted` pops one intent from the started queue, so the intents are checked
        // in click order.
        assertStarted(main, R.id.fragment_settings_privacy, PrivacySettingsActivity.class);
        assertStarted(main, R.id.fragment_settings_tour, TourActivity.class);
        assertStarted(main, R.id.fragment_settings_terms_of_service, TermsOfServiceActivity.class);
        assertStarted(main, R.id.fragment_settings_notification, PushNotificationSettingsActivity.class);
        assertStarted(main, R.id.fragment_settings_cross_promo, SingleFragmentActivity.class);
        // This row leads somewhere only because the SIM country was set to "jp" above.
        assertEquals(PartnerPreferenceFragment.class, openRow(main, R.id.fragment_settings_partner_accounts).getClass());
        // This app has no what's-new pages, so the hub hides the row.
        assertEquals(View.GONE, main.findViewById(R.id.fragment_settings_whats_new).getVisibility());

        // No back press follows, so the submenu stays the current page for the rows below.
        click(main, R.id.fragment_settings_dradatro);
        assertEquals(DradatroSettingsFragment.class, shown(main).getClass());
        // `openRow` goes back here to the submenu, not to the hub.
        assertEquals(FollowDradatroFragment.class, openRow(main, R.id.fragment_settings_dradatro_like_dradatro).getClass());
        click(main, R.id.fragment_settings_dradatro_about);
        assertEquals(AboutFragment.class, shown(main).getClass());
        // The about page shows the version name that `AppVersion` holds for this activity.
        assertEquals(AppVersion.getInstance(main).versionName, ((TextView) main.findViewById(R.id.fragment_about_version)).getText().toString());
        click(main, R.id.fragment_about_visit_wunderground);
        // This row starts a view intent for a web address, so only its data string is compared,
        // not a component.
        assertEquals("https://www.wunderground.com", shadowOf(main).getNextStartedActivity().getDataString());
        // The about page has its own terms row, which starts the same activity as the hub's row.
        assertStarted(main, R.id.fragment_about_terms_of_service, TermsOfServiceActivity.class);
    }

    /**
     * Clicks a row, keeps the page it shows, then presses back and drains the looper, so the
     * caller is on the previous screen again; the returned fragment is no longer visible and is
     * used only for its class.
     */
    private static Fragment openRow(SleepMainActivity main, int id) {
        click(main, id);
        Fragment page = shown(main);
        main.onBackPressed();
        idle();
        return page;
    }

    /** The row starts the screen, which comes up. */
    private static void assertStarted(SleepMainActivity main, int id, Class<? extends Activity> screen) {
        // Robolectric's `getNextStartedActivity` removes the intent it returns, so each call sees
        // only what this click started.
        click(main, id);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // Builds and fully sets up the started screen with the same intent; it must not be
        // finishing, which a screen that rejects its intent would be.
        assertFalse(Robolectric.buildActivity(screen, intent).setup().get().isFinishing());
    }

    private static void click(SleepMainActivity main, int id) {
        // `performClick` returns true only when the view has a click listener, so a row without a
        // handler fails here.
        assertTrue(main.findViewById(id).performClick());
        idle();
    }

    /**
     * Walks every fragment of the support manager and keeps the last visible `BaseFragment` in
     * list order; dialogs and other fragment types are skipped, and null comes back if none is
     * visible.
     */
    private static Fragment shown(SleepMainActivity main) {
        Fragment shown = null;
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment.isVisible() && fragment instanceof BaseFragment) {
                shown = fragment;
            }
        }
        return shown;
    }

    private static void idle() {
        // Runs the tasks queued on the main looper that are due now.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
