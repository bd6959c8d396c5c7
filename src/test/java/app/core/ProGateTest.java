/*
 * Checks ProjectConfiguration.isPro against three grants in turn on one shared configuration
 * instance. The grants are the "pro" ability in a parsed MeResponse handed to FeatureFlags, the
 * connected flag on UserProfile, and a promotion applied through PromotionHelper. Each grant but
 * the last is withdrawn before the next is set, so every true result comes from the grant just
 * given.
 */
package app.core;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;


import at.dradatro.server.comm.resources.data.promotion.RedeemPromoCodeResponse;
import at.dradatro.server.comm.resources.data.user.MeResponse;

import com.dradatro.android.common.ProjectConfiguration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The pro gate opens for a server ability "pro", a redeemed promotion or a Docomo connection (a Play purchase: UpgradePaidTest), and only then. */
@RunWith(RobolectricTestRunner.class)
public class ProGateTest {

    @Test
    public void eachGrantOpensTheGateAndNothingElseDoes() {
        Context context = RuntimeEnvironment.getApplication();
        ProjectConfiguration configuration = ProjectConfiguration.getInstance();
        assertFalse(configuration.isPro());

        FeatureFlags.getInstance().updateFromResponse(WebService.fromJson("{abilities:{pro:true}}", MeResponse.class));
        assertTrue(configuration.isPro());
        // A later response with pro:false closes the gate again, so the ability is read from each
        // response rather than kept from the first.
        FeatureFlags.getInstance().updateFromResponse(WebService.fromJson("{abilities:{pro:false}}", MeResponse.class));
        assertFalse(configuration.isPro());

        UserProfile.getInstance().docomoConnected.set(true);
        assertTrue(configuration.isPro());
        UserProfile.getInstance().docomoConnected.set(false);

        // A promotion whose only feature is no_ads still opens the gate.
        PromotionHelper.getInstance(context).applyResponse(WebService.fromJson("{features:{no_ads:{}}}", RedeemPromoCodeResponse.class));
        assertTrue(configuration.isPro());
    }
}
