package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.dradatro.android.common.ProjectConfiguration;
import com.dradatro.android.sleep.activities.SleepActivity;
import com.dradatro.android.sleepbetter.lite.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A free user goes from a locked control to the upgrade screen, pages the features and is told the purchase did not go through. */
@RunWith(RobolectricTestRunner.class)
public class UpgradeUnpaidTest {

    @Test
    public void purchaseIsNotBoughtAndTheGateStaysClosed() throws Exception {
        SleepMainActivity main = loggedInMain("bea@example.org");
        UpgradeActivity upgrade = openUpgradeFromWakeWindow(main);

        // the pager opens on the wake-window's page; every feature page can be reached
        ViewPager pager = upgrade.findViewById(R.id.fragment_upgrade_pager);
        assertEquals(upgrade.getString(R.string.feature_advanced_alarm_settings), pageTitle(upgrade, pager));
        for (int i = 1; i < 7; i++) {
            pager.setCurrentItem(i, false);
            AlarmTimeTest.runFor(300);
        }
        assertEquals(upgrade.getString(R.string.feature_no_ads), pageTitle(upgrade, pager));

        upgrade.findViewById(R.id.fragment_upgrade_button).performClick();
        AlarmTimeTest.runFor(1000);
        assertEquals(upgrade.getString(R.string.purchase_not_available), AccountFlow.dialogMessage());
        assertFalse(upgrade.isFinishing());
        assertNull(PurchaseHelper.getInstance(main).getPurchaseToken(SleepActivity.PRO_SKU));
        assertFalse(ProjectConfiguration.getInstance().isPro());
        assertNull(shadowOf(main).getNextStartedActivity());
        main.findViewById(R.id.fragment_alarm_settings_wake_up_window).performClick();
        assertEquals(UpgradeActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /** The title shown on the pager's current feature page. */
    static String pageTitle(UpgradeActivity upgrade, ViewPager pager) {
        android.support.v4.app.Fragment upgradeFragment = upgrade.getSupportFragmentManager().findFragmentById(R.id.activity_sleep_fragment_container);
        android.support.v4.app.Fragment page = upgradeFragment.getChildFragmentManager().findFragmentByTag("android:switcher:" + pager.getId() + ":" + pager.getCurrentItem());
        return ((TextView) page.getView().findViewById(R.id.fragment_feature_title)).getText().toString();
    }

    /** Registers and logs in a user at the backend stand-in and starts the main screen. */
    static SleepMainActivity loggedInMain(String email) throws Exception {
        AccountFlow.loggedIn(email);
        SleepMainActivity main = Robolectric.buildActivity(SleepMainActivity.class).setup().get();
        AlarmTimeTest.runFor(3000);
        return main;
    }

    /** Opens the alarm settings from the toolbar, taps the locked smart wake-up window and starts the screen it asks for. */
    static UpgradeActivity openUpgradeFromWakeWindow(SleepMainActivity main) {
        main.getToolbarActionsContainer().getChildAt(0).performClick();
        AlarmTimeTest.runFor(1000);
        main.findViewById(R.id.fragment_alarm_settings_wake_up_window).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(UpgradeActivity.class.getName(), intent.getComponent().getClassName());
        UpgradeActivity upgrade = Robolectric.buildActivity(UpgradeActivity.class, intent).setup().get();
        AlarmTimeTest.runFor(1000);
        return upgrade;
    }
}
