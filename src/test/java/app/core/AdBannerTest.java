/*
 * Opens the main screen for a logged-in account with no active network, waits for the ad slot to
 * end in an image, clicks it, and checks that the upgrade screen was among the activities started.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dradatro.android.sleepbetter.lite.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A free user's banner slot on the main screen falls back to the house banner while the phone is offline, and that banner leads to the upgrade. */
@RunWith(RobolectricTestRunner.class)
public class AdBannerTest {

    @Test
    public void offlineBannerSlotShowsHouseBannerThatOpensUpgrade() throws Exception {
        AccountFlow.loggedIn("banner@example.org");
        Context app = RuntimeEnvironment.getApplication();
        // A null active network makes the connectivity service report no connection, which is what
        // sends the slot to its offline banner.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);

        SleepMainActivity main = Robolectric.buildActivity(SleepMainActivity.class).setup().get();
        ViewGroup slot = main.findViewById(R.id.fragment_main_ad_container);
        // The slot may fill only after setup, so the condition is retried through
        // AccountFlow.waitFor; the last child is checked because an image there marks the house
        // banner.
        assertTrue(AccountFlow.waitFor(() -> slot.getChildCount() > 0 && slot.getChildAt(slot.getChildCount() - 1) instanceof ImageView));
        slot.getChildAt(slot.getChildCount() - 1).performClick();

        Intent next = shadowOf(main).getNextStartedActivity();
        // Other activities may be started first, so intents are skipped until one names
        // UpgradeActivity; an intent with no component counts as a miss, and if none match, next
        // ends null and the final check fails.
        while (next != null && !UpgradeActivity.class.getName().equals(next.getComponent() == null ? null : next.getComponent().getClassName())) {
            next = shadowOf(main).getNextStartedActivity();
        }
        assertEquals(UpgradeActivity.class.getName(), next.getComponent().getClassName());
    }
}
