package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;

import com.dradatro.android.appstart.StartActivity;
import com.dradatro.android.sleep.activities.SleepDeepLinkingActivity;
import com.dradatro.android.sleep.fragments.CrossPromoFragment;
import com.dradatro.android.sleep.fragments.MainFragment;
import com.dradatro.android.sleep.fragments.SessionDetailDownloadFragment;
import com.dradatro.android.sleep.fragments.SleepDiaryFragment;
import com.dradatro.android.sleep.fragments.StatisticsPagerFragment;
import com.dradatro.android.sleep.fragments.settings.SettingsFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J18: a VIEW link with the app's scheme opens the screen its host names; a host without a route goes to the start. */
@RunWith(RobolectricTestRunner.class)
public class DeepLinkTest {

    @Test
    public void eachLinkOpensItsScreen() throws Exception {
        AccountFlow.loggedIn("lin@example.org");
        // As after the terms screen; a user who has not accepted them gets it on top of the linked screen.
        UserProfile.getInstance().agbAccepted.set(true);

        Object[][] links = {
                {"main", SleepMainActivity.class, MainFragment.class},
                {"sleep_diary_list", SleepMainActivity.class, SleepDiaryFragment.class},
                {"statistics", SleepMainActivity.class, StatisticsPagerFragment.class},
                {"cross_promo", SleepMainActivity.class, CrossPromoFragment.class},
                {"settings", SleepMainActivity.class, SettingsFragment.class},
                {"go_pro", UpgradeActivity.class, null},
                {"tos_pp", TermsOfServiceActivity.class, null},
                {"session_detail/5a1e-7", SingleFragmentActivity.class, SessionDetailDownloadFragment.class},
                {"nowhere", StartActivity.class, null},
        };
        for (Object[] link : links) {
            Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("com.dradatro.android.sleepbetter.lite://" + link[0]));
            assertEquals(SleepDeepLinkingActivity.class.getName(),
                    RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(view, 0).activityInfo.name);
            Activity entry = Robolectric.buildActivity(SleepDeepLinkingActivity.class, view).setup().get();
            assertTrue(entry.isFinishing());
            Intent opened = shadowOf(entry).getNextStartedActivity();
            assertEquals((String) link[0], ((Class<?>) link[1]).getName(), opened.getComponent().getClassName());
            if (link[2] != null) {
                @SuppressWarnings("unchecked")
                AppCompatActivity screen = Robolectric.buildActivity((Class<AppCompatActivity>) link[1], opened).setup().get();
                shadowOf(Looper.getMainLooper()).idle();
                assertEquals(link[2], shownFragment(screen));
            }
        }
    }

    private static Class<?> shownFragment(AppCompatActivity activity) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment.isVisible() && fragment instanceof BaseFragment) {
                return fragment.getClass();
            }
        }
        return null;
    }
}
