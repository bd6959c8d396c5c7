package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;
import android.widget.VideoView;

import com.dradatro.android.appstart.StartActivity;
import com.dradatro.android.sleep.activities.EnterSleepSessionActivity;
import com.dradatro.android.sleep.activities.SleepDeepLinkingActivity;
import com.dradatro.android.sleep.adapter.SleepDiaryListAdapter;
import com.dradatro.android.sleep.fragments.CrossPromoFragment;
import com.dradatro.android.sleep.fragments.MainFragment;
import com.dradatro.android.sleep.fragments.SessionDetailDownloadFragment;
import com.dradatro.android.sleep.fragments.SessionDetailManualFragment;
import com.dradatro.android.sleep.fragments.SleepDiaryFragment;
import com.dradatro.android.sleep.fragments.StatisticsPagerFragment;
import com.dradatro.android.sleep.fragments.settings.SettingsFragment;
import com.dradatro.android.sleepbetter.lite.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.BackendStandIn;

/** A VIEW link with the app's scheme opens the screen its host names (a night's link its detail, downloaded); a host without a route goes to the start. */
@RunWith(RobolectricTestRunner.class)
public class DeepLinkTest {

    @Test
    public void eachLinkOpensItsScreen() throws Exception {
        // A night entered in the app, sent to the backend.
        DiaryFlow flow = new DiaryFlow();
        EnterSleepSessionActivity entry = flow.openEntry();
        DiaryFlow.pickDate(entry, 2);
        DiaryFlow.pickTimes(entry, 23, 0, 7, 0);
        flow.save(entry);
        String night = ((SleepDiaryListAdapter) flow.list().getAdapter()).getSessionAt(0).sampleId;
        assertTrue(AccountFlow.waitFor(() -> BackendStandIn.get().samples("nora@example.org", "sleep_session").size() == 1));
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
            Intent opened = follow((String) link[0]);
            assertEquals((String) link[0], ((Class<?>) link[1]).getName(), opened.getComponent().getClassName());
            if (link[2] != null) {
                @SuppressWarnings("unchecked")
                AppCompatActivity screen = Robolectric.buildActivity((Class<AppCompatActivity>) link[1], opened).setup().get();
                shadowOf(Looper.getMainLooper()).idle();
                assertEquals(link[2], shownFragment(screen));
            }
        }

        // The night's link downloads it from the backend and opens its detail; an unknown night shows the error and closes.
        AppCompatActivity detail = download(night);
        assertTrue(AccountFlow.waitFor(() -> shownFragment(detail) == SessionDetailManualFragment.class));
        assertEquals("8h 0min", ((TextView) detail.findViewById(R.id.fragment_session_detail_sleep_duration_text)).getText().toString());
        AppCompatActivity unknown = download("5a1e-7");
        assertTrue(AccountFlow.waitFor(unknown::isFinishing));
        assertEquals(unknown.getString(R.string.deep_link_session_download_error), ShadowToast.getTextOfLatestToast());
    }

    /** Opens the link as the system does: it resolves to the deep-link entry, which starts the screen it names and closes. */
    private static Intent follow(String link) {
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("com.dradatro.android.sleepbetter.lite://" + link));
        assertEquals(SleepDeepLinkingActivity.class.getName(),
                RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(view, 0).activityInfo.name);
        Activity entry = Robolectric.buildActivity(SleepDeepLinkingActivity.class, view).setup().get();
        assertTrue(entry.isFinishing());
        return shadowOf(entry).getNextStartedActivity();
    }

    /** The screen of a night's link once its download animation has played. */
    private static AppCompatActivity download(String sampleId) {
        AppCompatActivity screen = Robolectric.buildActivity(SingleFragmentActivity.class, follow("session_detail/" + sampleId)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf((VideoView) screen.findViewById(R.id.fragment_session_detail_download_animation)).getOnCompletionListener().onCompletion(new MediaPlayer());
        return screen;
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
