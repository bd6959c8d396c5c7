package app.core;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.support.v4.app.FragmentManager;

import com.dradatro.android.sleep.fragments.GoodMorningFragment;
import com.dradatro.android.sleep.fragments.MainFragment;
import com.dradatro.android.sleep.services.SleepTrackerService;
import com.dradatro.android.sleepbetter.lite.R;

import java.time.Duration;
import java.util.concurrent.TimeUnit;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

/**
 * The main screen of a logged-in user, ready to track (the phone calibrated, one earlier night
 * stored, the tracker service bound as the system binds it), and short nights tracked from its
 * start button to the morning screen.
 */
final class MorningFlow {
    final SleepMainActivity main;
    final FragmentManager fragments;

    MorningFlow() {
        Context app = RuntimeEnvironment.getApplication();
        SettingsHolder.getSettings().sleepAlgorithmNoiseThreshold.set(0.05f);
        StoredNights.store(app, SleepUtils.now() - Duration.ofDays(3).toMillis(), 420, 80, null, null);
        SleepTrackerService service = Robolectric.buildService(SleepTrackerService.class).create().get();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(app, SleepTrackerService.class), service.onBind(null));
        main = Robolectric.buildActivity(SleepMainActivity.class).setup().get();
        fragments = main.getSupportFragmentManager();
    }

    /** Starts a night, lets seven hours pass, swipes up to end it and returns the morning screen. */
    GoodMorningFragment trackNight() {
        MainFragment mainFragment = (MainFragment) fragments.findFragmentByTag("fragment_current");
        mainFragment.getView().findViewById(R.id.fragment_main_start).performClick();
        ShadowLooper.idleMainLooper();
        ShadowSystemClock.advanceBy(Duration.ofHours(7));
        mainFragment.onExpanded();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        return (GoodMorningFragment) fragments.findFragmentByTag("fragment_current");
    }
}
