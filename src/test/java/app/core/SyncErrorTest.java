/*
 * The backend is set to answer sample calls as unavailable for 3 seconds, and a night entered
 * through `DiaryFlow` is then refreshed. The refresh ends with sync stopped and nothing on the
 * backend. The stored row is not uploaded and still has a local update time. After the service is
 * back, a refresh at once still sends nothing. Once the 3 seconds have passed, another refresh
 * sends the night, and the row becomes uploaded at version 1 with the local update time cleared to
 * -1.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.widget.SwipeRefreshLayout;

import com.dradatro.android.sleep.activities.EnterSleepSessionActivity;
import com.dradatro.android.sleep.adapter.SleepDiaryListAdapter;
import com.dradatro.android.sleep.fragments.SleepDiaryFragment;
import com.dradatro.android.sleepbetter.lite.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.BackendStandIn;

/**
 * While the sample service answers 503 (retry after 3 s) a saved night stays on the phone, unsent; sync of samples
 * then pauses for those seconds even though the service is back, and a pull to refresh after them sends the night.
 */
@RunWith(RobolectricTestRunner.class)
public class SyncErrorTest {

    @Test
    public void nightWaitsWhileTheServiceIsUnavailable() throws Exception {
        DiaryFlow flow = new DiaryFlow();
        BackendStandIn backend = BackendStandIn.get();
        // Set before the night is saved, so the first attempt to send it already meets the outage.
        backend.samplesUnavailableFor = 3;
        EnterSleepSessionActivity entry = flow.openEntry();
        DiaryFlow.pickDate(entry, 2);
        DiaryFlow.pickTimes(entry, 23, 0, 7, 0);
        flow.save(entry);
        String sampleId = ((SleepDiaryListAdapter) flow.list().getAdapter()).getSessionAt(0).sampleId;

        SwipeRefreshLayout refresh = flow.main.get().findViewById(R.id.fragment_sleep_diary_swipe_refresh);
        SleepDiaryFragment diary = (SleepDiaryFragment) flow.main.get().getSupportFragmentManager().findFragmentByTag("fragment_current");
        refresh.setRefreshing(true);
        diary.onRefresh();
        // Waits for the spinner to go off, which marks the refresh as ended.
        assertTrue(AccountFlow.waitFor(() -> !refresh.isRefreshing()));
        assertFalse(SleepSyncManager.isSyncRunning());
        assertEquals(0, backend.samples("nora@example.org", "sleep_session").size());
        // Reloads the row from storage by sample id, because the adapter's copy may not reflect
        // the sync state.
        SleepSessionTables.SleepSession2 night = SleepSessionTables.SleepSession2.loadBySampleId(RuntimeEnvironment.getApplication(), sampleId);
        assertFalse(night.uploaded);
        // A local update time other than -1 marks a change not yet sent.
        assertTrue(night.getUpdatedAtLocal() != -1);
        assertEquals(1, flow.rows());

        backend.samplesUnavailableFor = 0;
        diary.onRefresh();
        // Checked without waiting: even with the service back, nothing is sent during the pause.
        assertEquals(0, backend.samples("nora@example.org", "sleep_session").size());
        // The deadline is the 3-second retry time in milliseconds, counted from now.
        long retry = System.currentTimeMillis() + 3000;
        assertTrue(AccountFlow.waitFor(() -> System.currentTimeMillis() > retry));
        diary.onRefresh();
        // Also read without waiting: once the pause has passed, this refresh has sent the night.
        assertEquals(sampleId, backend.samples("nora@example.org", "sleep_session").get(0).get("id").getAsString());
        night = SleepSessionTables.SleepSession2.loadBySampleId(RuntimeEnvironment.getApplication(), sampleId);
        assertTrue(night.uploaded);
        // -1 means no local change is waiting to be sent.
        assertEquals(-1, night.getUpdatedAtLocal());
        assertEquals(1, night.getVersion());
    }
}
