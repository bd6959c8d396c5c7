/*
 * Changes the default time zone twice and broadcasts each change, which must store two time-zone
 * samples. A night is then entered by hand through `DiaryFlow`. The backend must get the session
 * with the local id, start, end and manual flag, an event trace under that id, and both zone
 * samples, the second with a 5-hour offset. The test then waits for the row to be marked uploaded
 * and edits the night from its detail page. Pausing the activity must bring the backend to version
 * 2 with the new feeling and note.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.dradatro.android.sleep.activities.EnterSleepSessionActivity;
import com.dradatro.android.sleep.adapter.SleepDiaryListAdapter;
import com.dradatro.android.sleepbetter.lite.R;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.BackendStandIn;

/** A night entered by hand by a logged-in user is sent to the backend with its values and its event trace, and so are the user's time-zone samples and a later edit of the night. */
@RunWith(RobolectricTestRunner.class)
public class SyncUploadTest {

    @Test
    public void enteredNightReachesTheBackend() throws Exception {
        DiaryFlow flow = new DiaryFlow();
        // The phone travels two hours east, then three more: each change of zone is a time-zone sample of the user.
        TimeZoneHelper zones = TimeZoneHelper.getInstance(RuntimeEnvironment.getApplication());
        for (int hours : new int[] {2, 5}) {
            // Builds "GMT+02:00" and then "GMT+05:00"; the "0" prefix only gives a valid id for
            // one-digit hours.
            TimeZone.setDefault(TimeZone.getTimeZone("GMT+0" + hours + ":00"));
            // Sends the broadcast the system sends on a zone change, and draining the looper
            // delivers it to the receivers.
            RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_TIMEZONE_CHANGED));
            shadowOf(Looper.getMainLooper()).idle();
            // Waits until the helper reports the new offset, e.g. 2 × 3,600,000 = 7,200,000 ms.
            assertTrue(AccountFlow.waitFor(() -> zones.getOffsetAt(System.currentTimeMillis()) == hours * 3600_000));
        }
        // One stored sample per zone change.
        assertEquals(2, SampleStore.getInstance(RuntimeEnvironment.getApplication()).getTimezones(UserProfile.getInstance().userId.get()).size());
        EnterSleepSessionActivity entry = flow.openEntry();
        DiaryFlow.pickDate(entry, 2);
        DiaryFlow.pickTimes(entry, 22, 30, 6, 45);
        flow.save(entry);

        BackendStandIn backend = BackendStandIn.get();
        // The upload runs in the background, so this polls until the backend holds the one
        // session.
        assertTrue(AccountFlow.waitFor(() -> backend.samples("nora@example.org", "sleep_session").size() == 1));
        JsonObject night = backend.samples("nora@example.org", "sleep_session").get(0);
        SleepSessionTables.SleepSession2 local = ((SleepDiaryListAdapter) flow.list().getAdapter()).getSessionAt(0);
        JsonObject attributes = night.getAsJsonObject("attributes");
        assertEquals(local.sampleId, night.get("id").getAsString());
        assertEquals(local.startTimestamp, attributes.get("start_time").getAsLong());
        assertEquals(local.endTimestamp, attributes.get("end_time").getAsLong());
        assertTrue(attributes.get("manual").getAsBoolean());
        // The trace is stored under the night's sample id.
        assertNotNull(backend.trace("nora@example.org", local.sampleId));
        List<JsonObject> sent = backend.samples("nora@example.org", "timezone_changed_sample");
        assertEquals(2, sent.size());
        // The second sample is the later change: 5 × 3,600,000 = 18,000,000 ms.
        assertEquals(5 * 3600_000, sent.get(1).getAsJsonObject("attributes").get("start_time_timezone_offset").getAsInt());

        // The night's detail, opened from its row: the feeling and note changed there reach the backend with the next sync.
        assertTrue(AccountFlow.waitFor(() -> SleepSessionTables.SleepSession2.loadBySampleId(RuntimeEnvironment.getApplication(), local.sampleId).uploaded));
        // Waiting for the uploaded flag just above makes this edit follow the first upload, so it
        // counts as the next version; clicking row 0 makes the detail page the current fragment.
        flow.list().getWrappedList().performItemClick(flow.list().getAdapter().getView(0, null, flow.list().getWrappedList()), 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        View detail = flow.main.get().getSupportFragmentManager().findFragmentByTag("fragment_current").getView();
        DiaryFlow.click(detail.findViewById(R.id.fragment_session_detail_dream_info_feeling));
        // Feeling 5 is what the backend reports below as "good".
        DiaryFlow.click(detail.findViewById(R.id.fragment_session_detail_feeling_5));
        ((TextView) detail.findViewById(R.id.fragment_session_detail_dream_note_text)).setText("Missed the train");
        // Pausing the activity is what gets the edit sent, so no refresh is triggered here.
        flow.main.pause();
        // Version 1 was the first upload; the edit must raise it to 2.
        assertTrue(AccountFlow.waitFor(() -> backend.samples("nora@example.org", "sleep_session").get(0).getAsJsonObject("attributes").get("version").getAsInt() == 2));
        JsonObject edited = backend.samples("nora@example.org", "sleep_session").get(0).getAsJsonObject("attributes");
        assertEquals("good", edited.get("feeling").getAsString());
        assertEquals("Missed the train", edited.getAsJsonArray("dreams").get(0).getAsJsonObject().get("note").getAsString());
    }
}
