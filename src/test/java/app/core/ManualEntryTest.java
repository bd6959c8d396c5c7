/*
 * Uses DiaryFlow to log in and open the diary, which starts empty, then opens the manual entry. A
 * night that is too short and one that ends in the future are refused with toasts, and the entry
 * stays open. Two valid nights are saved, each through a new entry, and must be listed newest
 * first with their durations and the manual flag. A pull-to-refresh sync at the end keeps the same
 * two rows.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import com.dradatro.android.sleep.activities.EnterSleepSessionActivity;
import com.dradatro.android.sleep.adapter.SleepDiaryListAdapter;
import com.dradatro.android.sleep.fragments.SleepDiaryFragment;
import com.dradatro.android.sleepbetter.lite.R;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Nights entered from the diary's add button are saved and listed; too short or future ones are refused. */
@RunWith(RobolectricTestRunner.class)
public class ManualEntryTest {

    @Test
    public void enteredNightsAreListedAndInvalidOnesRefused() throws Exception {
        DiaryFlow flow = new DiaryFlow();
        assertEquals(View.VISIBLE, flow.main.get().findViewById(R.id.fragment_sleep_diary_empty).getVisibility());
        EnterSleepSessionActivity entry = flow.openEntry();

        DiaryFlow.pickDate(entry, 3);
        // 22:00 to 22:04 is only 4 minutes, and the refusal message is formatted with 5.
        DiaryFlow.pickTimes(entry, 22, 0, 22, 4);
        DiaryFlow.click(entry.findViewById(R.id.activity_enter_sleep_session_save));
        assertEquals(entry.getString(R.string.manual_session_sleep_duration_too_short_error, 5), ShadowToast.getTextOfLatestToast());
        // Today, from shortly before midnight into tomorrow.
        DiaryFlow.pickDate(entry, 0);
        DiaryFlow.pickTimes(entry, 23, 58, 0, 10);
        DiaryFlow.click(entry.findViewById(R.id.activity_enter_sleep_session_save));
        assertEquals(entry.getString(R.string.manual_session_sleep_end_time_in_future_error), ShadowToast.getTextOfLatestToast());
        // A refused save keeps the entry open, so the same entry is reused for the valid night
        // below.
        assertFalse(entry.isFinishing());

        DiaryFlow.pickDate(entry, 3);
        // 22:30 to 6:45 crosses midnight and makes 8h 15min.
        DiaryFlow.pickTimes(entry, 22, 30, 6, 45);
        flow.save(entry);
        entry = flow.openEntry();
        DiaryFlow.pickDate(entry, 2);
        // 23:00 to 6:00 makes 7h.
        DiaryFlow.pickTimes(entry, 23, 0, 6, 0);
        flow.save(entry);

        assertEquals(View.GONE, flow.main.get().findViewById(R.id.fragment_sleep_diary_empty).getVisibility());
        assertEquals(2, flow.rows());
        SleepDiaryListAdapter adapter = (SleepDiaryListAdapter) flow.list().getAdapter();
        // The newer night (2 days ago, 7h) is at row 0 and the older one (3 days ago, 8h 15min) at
        // row 1.
        assertEquals(TimeUnit.HOURS.toMillis(7), adapter.getSessionAt(0).getDuration());
        assertEquals(TimeUnit.MINUTES.toMillis(8 * 60 + 15), adapter.getSessionAt(1).getDuration());
        assertTrue(adapter.getSessionAt(0).manual && adapter.getSessionAt(1).manual);

        // Pull to refresh starts a sync; its end stops the spinner.
        SwipeRefreshLayout refresh = flow.main.get().findViewById(R.id.fragment_sleep_diary_swipe_refresh);
        // The spinner is turned on by hand because onRefresh is called directly rather than by a
        // swipe, so only the sync's end can turn it off again.
        refresh.setRefreshing(true);
        ((SleepDiaryFragment) flow.main.get().getSupportFragmentManager().findFragmentByTag("fragment_current")).onRefresh();
        assertTrue(AccountFlow.waitFor(() -> !refresh.isRefreshing()));
        // After the sync the diary still lists exactly the two nights.
        assertEquals(2, flow.rows());
    }
}
