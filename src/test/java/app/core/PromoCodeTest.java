package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import backend.BackendStandIn;

import com.dradatro.android.sleepbetter.lite.R;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** J11 promo code: the company settings redeem a code at the backend; an unknown code is refused, a known one unlocks its features. */
@RunWith(RobolectricTestRunner.class)
public class PromoCodeTest {

    @Test
    public void knownCodeIsAcceptedAndUnknownRefused() throws Exception {
        JsonObject grant = new JsonObject();
        grant.add("features", new com.google.gson.JsonParser().parse("[\"advanced_statistics\"]"));
        BackendStandIn.get().promoCodes.put("SLEEPWELL", grant);

        AccountFlow.loggedIn("lee@example.org");
        SleepMainActivity main = Robolectric.buildActivity(SleepMainActivity.class).setup().get();
        openPromoCode(main);
        Dialog promo = ShadowDialog.getLatestDialog();
        redeem(promo, "NOSUCHCODE");
        assertTrue(AccountFlow.waitFor(() -> main.getString(R.string.promocode_unknown).equals(AccountFlow.dialogMessage())));
        assertTrue(promo.isShowing());

        redeem(promo, "SLEEPWELL");
        String unlocked = main.getString(R.string.dialog_promocode_top) + "\n\n* " + main.getString(R.string.feature_advanced_statistics)
                + "\n\n" + main.getString(R.string.dialog_promocode_bot);
        assertTrue(AccountFlow.waitFor(() -> unlocked.equals(AccountFlow.dialogMessage())));
        assertTrue(PromotionHelper.getInstance(main).isActive());
        assertEquals(View.GONE, main.findViewById(R.id.fragment_settings_dradatro_promo_code).getVisibility());
    }

    private static void openPromoCode(SleepMainActivity main) {
        ListView drawer = main.findViewById(R.id.activity_sleep_drawer_list);
        drawer.performItemClick(drawer.getAdapter().getView(6, null, drawer), 6, 6);
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.fragment_settings_dradatro).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.fragment_settings_dradatro_promo_code).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void redeem(Dialog promo, String code) {
        ((EditText) promo.findViewById(R.id.popup_redeem_promo_edt_code)).setText(code);
        promo.findViewById(R.id.popup_redeem_promo_submit).performClick();
    }
}
