/*
 * Tracks three nights through MorningFlow on one main activity and checks which after-session rule
 * fires after each night. The first night starts UpgradeActivity for a result, which the test
 * answers as cancelled. The second shows a RateUsDialog fragment that is declined, and the third
 * starts a SingleFragmentActivity holding CrossPromoFragment, with no rate-us dialog coming back.
 * SleepUtils and Converters are instrumented so that their clock reads follow the hours
 * MorningFlow advances.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;

import com.dradatro.android.sleep.fragments.CrossPromoFragment;
import com.dradatro.android.sleepbetter.lite.R;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

/** Nights tracked from the main screen run the after-session rules: upsell after the first, rate-us after the second (once), cross-promo after the third. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {"app.core.SleepUtils", "app.core.Converters"})
public class RateUsRuleTest {
    // These are set at the start of the test and shared by trackNight and ruleStarted, which must
    // work on the same activity and fragment manager for all three nights.
    private MorningFlow flow;
    private SleepMainActivity main;
    private FragmentManager fragments;

    /** Tracks one short night from the start button and goes back from its morning screens to the main screen. */
    private void trackNight() throws Exception {
        flow.trackNight();
        // The two pops leave the morning screens, so the main fragment whose start button the next
        // night clicks is current again.
        fragments.popBackStackImmediate();
        fragments.popBackStackImmediate();
        ShadowLooper.idleMainLooper();
    }

    /** The next screen a rule started for a result (permission requests left aside). */
    private ShadowActivity.IntentForResult ruleStarted() throws Exception {
        // The one-element array lets the lambda hand back the intent it found, since a lambda can
        // capture only effectively final locals.
        ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
        assertTrue(AccountFlow.waitFor(() -> {
            started[0] = shadowOf(main).getNextStartedActivityForResult();
            // A started intent with no component is dropped and the next one is polled; this is
            // how permission requests are passed over.
            return started[0] != null && started[0].intent.getComponent() != null;
        }));
        return started[0];
    }

    @Test
    public void afterSessionRulesFollowTheSessionCount() throws Exception {
        AccountFlow.loggedIn("rules@example.org");
        flow = new MorningFlow();
        main = flow.main;
        fragments = flow.fragments;

        trackNight();
        ShadowActivity.IntentForResult upsell = ruleStarted();
        assertEquals(UpgradeActivity.class.getName(), upsell.intent.getComponent().getClassName());
        // After one session only the upsell fires; rate-us waits for the second.
        assertNull(fragments.findFragmentByTag("RateUsDialog"));
        // The upsell is answered as cancelled so the main screen carries on as if the user backed
        // out.
        shadowOf(main).receiveResult(upsell.intent, Activity.RESULT_CANCELED, null);

        trackNight();
        assertTrue(AccountFlow.waitFor(() -> fragments.findFragmentByTag("RateUsDialog") != null));
        Dialog rateUs = ((DialogFragment) fragments.findFragmentByTag("RateUsDialog")).getDialog();
        ((AlertDialog) rateUs).getButton(Dialog.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();

        trackNight();
        ShadowActivity.IntentForResult crossPromo = ruleStarted();
        assertEquals(SingleFragmentActivity.class.getName(), crossPromo.intent.getComponent().getClassName());
        SingleFragmentActivity promo = Robolectric.buildActivity(SingleFragmentActivity.class, crossPromo.intent).setup().get();
        assertTrue(promo.getSupportFragmentManager().findFragmentByTag("fragment_current") instanceof CrossPromoFragment);
        assertNull(fragments.findFragmentByTag("RateUsDialog"));
        // The cross-promo screen opens on top of the main screen without finishing it.
        assertFalse(main.isFinishing());
    }
}
