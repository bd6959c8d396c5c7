/*
 * Covers the paid upgrade path. The upgrade screen is reached from the locked wake-window control,
 * and its billing helper's client is replaced by reflection with PaidBillingClient, which answers
 * any purchase flow with a completed purchase. The test expects the upgrade screen to finish and
 * the purchase token to be stored for PRO_SKU. It also expects the success activity to start with
 * the congratulations title. Finally, with pro on, the wake-window control should start no
 * activity and the drawer's unlock entry should be hidden.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.dradatro.android.common.ProjectConfiguration;
import com.dradatro.android.sleep.activities.SleepActivity;
import com.dradatro.android.sleep.activities.SleepPurchaseSuccessActivity;
import com.dradatro.android.sleepbetter.lite.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/** When Play reports the pro version bought, the success screen shows and the pro gate opens. */
@RunWith(RobolectricTestRunner.class)
public class UpgradePaidTest {

    /** Test-only billing client that answers a purchase flow as Play does after a payment. */
    static class PaidBillingClient extends BillingClient {
        PaidBillingClient(Context context) {
            super(context, "key");
        }

        @Override
        public void launchPurchaseFlow(Activity activity, final String sku, ItemType itemType, int requestCode, final ContentDeserializer listener, final String extraData) {
            // The answer is posted to the main looper rather than delivered during the call, so it
            // arrives only when the looper runs. The purchase echoes the requested sku, item type
            // and extraData, and carries the token the test later reads back.
            new Handler(Looper.getMainLooper()).post(() -> listener.deserialize(new IabResult(ResponseCode.OK, "Success"),
                    new Purchase(itemType, "GPA.1234", sku, System.currentTimeMillis(), Purchase.PurchaseState.PURCHASED, extraData, "token-1")));
        }
    }

    @Test
    public void paidPurchaseShowsSuccessAndOpensTheGate() throws Exception {
        SleepMainActivity main = UpgradeUnpaidTest.loggedInMain("cid@example.org");
        UpgradeActivity upgrade = UpgradeUnpaidTest.openUpgradeFromWakeWindow(main);
        // The replacement must be in place after the upgrade screen is set up and before the
        // button click, so that this client handles the purchase flow.
        ReflectionHelpers.setField(upgrade.getBillingHelper(), "billingClient", new PaidBillingClient(upgrade));

        upgrade.findViewById(R.id.fragment_upgrade_button).performClick();
        // Running the clock delivers the posted purchase answer to the helper's listener.
        AlarmTimeTest.runFor(1000);
        assertTrue(upgrade.isFinishing());
        assertEquals("token-1", PurchaseHelper.getInstance(main).getPurchaseToken(SleepActivity.PRO_SKU));

        Intent success = shadowOf(main).getNextStartedActivity();
        assertEquals(SleepPurchaseSuccessActivity.class.getName(), success.getComponent().getClassName());
        SleepPurchaseSuccessActivity screen = Robolectric.buildActivity(SleepPurchaseSuccessActivity.class, success).setup().get();
        assertEquals(main.getString(R.string.purchase_congratulations), ((TextView) screen.findViewById(R.id.activity_purchase_dialog_title)).getText().toString());

        assertTrue(ProjectConfiguration.getInstance().isPro());
        main.findViewById(R.id.fragment_alarm_settings_wake_up_window).performClick();
        // Null means the tap started no screen: with pro on, the wake window no longer opens the
        // upgrade screen.
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals(View.GONE, main.findViewById(R.id.activity_sleep_drawer_unlock).getVisibility());
    }
}
