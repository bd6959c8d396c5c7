package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import backend.BackendStandIn;

import com.dradatro.android.sleepbetter.lite.R;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;

/**
 * The company settings redeem a code at the backend; an unknown code is refused, a known one unlocks its
 * features until the end the backend gives, and once the phone's clock passes it the gate leads to the upgrade screen again.
 */
@RunWith(RobolectricTestRunner.class)
// FeatureInfo reads the phone's clock; instrumenting it puts it on Robolectric's clock.
@Config(instrumentedPackages = {"app.core.FeatureInfo"})
public class PromoCodeTest {

    @Test
    public void knownCodeUnlocksUntilItsEndAndUnknownIsRefused() throws Exception {
        BackendStandIn.get().promoCodes.put("SLEEPWEEK", new Gson().fromJson("{features:[advanced_alarm_settings],days:7}", JsonObject.class));
        // the phone's clock shows the time the backend reads
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());

        SleepMainActivity main = UpgradeUnpaidTest.loggedInMain("lee@example.org");
        openPromoCode(main);
        Dialog promo = ShadowDialog.getLatestDialog();
        redeem(promo, "NOSUCHCODE");
        assertTrue(AccountFlow.waitFor(() -> main.getString(R.string.promocode_unknown).equals(AccountFlow.dialogMessage())));
        assertTrue(promo.isShowing());

        redeem(promo, "SLEEPWEEK");
        String feature = main.getString(R.string.feature_advanced_alarm_settings);
        String unlocked = main.getString(R.string.dialog_promocode_top) + "\n\n* " + feature + "\n\n" + main.getString(R.string.dialog_promocode_bot);
        assertTrue(AccountFlow.waitFor(() -> unlocked.equals(AccountFlow.dialogMessage())));
        assertEquals(View.GONE, main.findViewById(R.id.fragment_settings_dradatro_promo_code).getVisibility());
        String end = FormatUtils.formatDate(System.currentTimeMillis() + Duration.ofDays(7).toMillis());
        assertEquals("* " + feature + " (" + main.getString(R.string.valid_until) + " " + end + ")\n", activeFeatures(main));
        // the gate is open: the smart wake-up window in the alarm settings opens no upgrade screen
        openDrawerRow(main, 0);
        main.getToolbarActionsContainer().getChildAt(0).performClick();
        AlarmTimeTest.runFor(1000);
        main.findViewById(R.id.fragment_alarm_settings_wake_up_window).performClick();
        assertNull(shadowOf(main).getNextStartedActivity());

        // eight days later the promotion has ended: the app, opened again, leads from the wake-up window to the upgrade screen
        ShadowSystemClock.advanceBy(Duration.ofDays(8));
        assertEquals("-\n", activeFeatures(main));
        UpgradeUnpaidTest.openUpgradeFromWakeWindow(Robolectric.buildActivity(SleepMainActivity.class).setup().get());
    }

    private static void openPromoCode(SleepMainActivity main) {
        openDrawerRow(main, 6);
        main.findViewById(R.id.fragment_settings_dradatro).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.fragment_settings_dradatro_promo_code).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void redeem(Dialog promo, String code) {
        ((EditText) promo.findViewById(R.id.popup_redeem_promo_edt_code)).setText(code);
        promo.findViewById(R.id.popup_redeem_promo_submit).performClick();
    }

    /** The active features a promo code dialog lists (the settings hide its row once a code is redeemed). */
    private static String activeFeatures(SleepMainActivity main) {
        return ((TextView) new PromoCodeDialog(main).findViewById(R.id.popup_redeem_promo_active_features_txt)).getText().toString();
    }

    private static void openDrawerRow(SleepMainActivity main, int row) {
        ListView drawer = main.findViewById(R.id.activity_sleep_drawer_list);
        drawer.performItemClick(drawer.getAdapter().getView(row, null, drawer), row, row);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
