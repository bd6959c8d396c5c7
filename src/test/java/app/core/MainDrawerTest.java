/*
 * Builds the main screen and checks that it opens on MainFragment. A 480x800 layout must keep the
 * time picker and the start button fully on screen. Each drawer row that has a screen is clicked,
 * and its fragment must become the visible BaseFragment. Back presses then return to MainFragment
 * and finish the activity.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;

import com.dradatro.android.sleep.fragments.CrossPromoFragment;
import com.dradatro.android.sleep.fragments.InsightsPagerFragment;
import com.dradatro.android.sleep.fragments.MainFragment;
import com.dradatro.android.sleep.fragments.SleepDiaryFragment;
import com.dradatro.android.sleep.fragments.StatisticsPagerFragment;
import com.dradatro.android.sleep.fragments.settings.SettingsFragment;
import com.dradatro.android.sleepbetter.lite.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The main screen opens on the alarm screen, each drawer row opens its top screen, and back leads home, then out. */
@RunWith(RobolectricTestRunner.class)
public class MainDrawerTest {

    @Test
    public void drawerOpensEachTopScreen() {
        SleepMainActivity main = Robolectric.buildActivity(SleepMainActivity.class).setup().get();
        assertEquals(MainFragment.class, shownFragment(main));
        // On a 480x800 screen the tag toggles leave room for the time picker and the start button.
        View root = main.getWindow().getDecorView();
        // EXACTLY specs force the whole window to 480x800 pixels, and layout places every view so
        // that its position can be read.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        for (int id : new int[] {R.id.fragment_main_picker, R.id.fragment_main_start}) {
            View view = main.findViewById(id);
            int[] at = new int[2];
            view.getLocationInWindow(at);
            // getLocationInWindow gives the top edge, and the view fits when its top is at least 0
            // and its top plus its height is at most 800.
            assertTrue(at[1] >= 0 && at[1] + view.getHeight() <= 800);
        }
        ListView list = main.findViewById(R.id.activity_sleep_drawer_list);
        Class<?>[] screens = {MainFragment.class, SleepDiaryFragment.class, StatisticsPagerFragment.class,
                InsightsPagerFragment.class, null, CrossPromoFragment.class, SettingsFragment.class};
        // The adapter must hold exactly these 7 rows, so adding or removing a row fails here.
        assertEquals(screens.length, list.getAdapter().getCount());
        for (int position = 0; position < screens.length; position++) {
            if (screens[position] == null) {
                continue;
            }
            list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
            // Idling runs the fragment change posted by the click before the shown fragment is
            // checked.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(screens[position], shownFragment(main));
        }
        // Back from another top screen returns to the alarm screen; back there leaves the app.
        main.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(MainFragment.class, shownFragment(main));
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    /**
     * Returns the first visible BaseFragment in the manager's list order, or null when none is
     * visible.
     */
    private static Class<?> shownFragment(SleepMainActivity main) {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment.isVisible() && fragment instanceof BaseFragment) {
                return fragment.getClass();
            }
        }
        return null;
    }
}
