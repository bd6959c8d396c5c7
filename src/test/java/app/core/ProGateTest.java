package app.core;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;


import at.dradatro.server.comm.resources.data.promotion.RedeemPromoCodeResponse;
import at.dradatro.server.comm.resources.data.user.MeResponse;

import com.dradatro.android.common.ProjectConfiguration;
import com.dradatro.android.sleep.activities.SleepActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

/** J12: the pro gate opens for a stored Play purchase, a server ability "pro", a redeemed promotion or a Docomo connection, and only then. */
@RunWith(RobolectricTestRunner.class)
public class ProGateTest {

    @Test
    public void eachGrantOpensTheGateAndNothingElseDoes() {
        Context context = RuntimeEnvironment.getApplication();
        ProjectConfiguration configuration = ProjectConfiguration.getInstance();
        PurchaseHelper purchases = PurchaseHelper.getInstance(context);
        assertFalse(configuration.isPro());

        // a price from the store or another product's purchase does not unlock pro
        purchases.savePrice(SleepActivity.PRO_SKU, "2,99 €", "EUR", 2990000L);
        purchases.savePurchase("other.sku", 1L, 0, "token-other", "RunAndRun", "GPA.1");
        assertFalse(configuration.isPro());
        purchases.savePurchase(SleepActivity.PRO_SKU, 1L, 0, "token-1", "RunAndRun", "GPA.2");
        assertTrue(configuration.isPro());
        purchases.clearPurchase(SleepActivity.PRO_SKU);
        assertFalse(configuration.isPro());

        MeResponse me = new MeResponse();
        HashMap<String, Boolean> abilities = new HashMap<>();
        abilities.put("pro", true);
        me.setAbilities(abilities);
        FeatureFlags.getInstance().updateFromResponse(me);
        assertTrue(configuration.isPro());
        abilities.put("pro", false);
        FeatureFlags.getInstance().updateFromResponse(me);
        assertFalse(configuration.isPro());

        UserProfile.getInstance().docomoConnected.set(true);
        assertTrue(configuration.isPro());
        UserProfile.getInstance().docomoConnected.set(false);

        PromotionHelper.getInstance(context).applyResponse(WebService.fromJson("{features:{no_ads:{}}}", RedeemPromoCodeResponse.class));
        assertTrue(configuration.isPro());
    }
}
