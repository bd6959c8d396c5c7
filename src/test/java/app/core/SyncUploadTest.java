package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.dradatro.android.sleep.activities.EnterSleepSessionActivity;
import com.dradatro.android.sleep.adapter.SleepDiaryListAdapter;
import com.google.gson.JsonObject;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.BackendStandIn;

/** J13 upload: a night entered by hand by a logged-in user is sent to the backend with its values and its event trace. */
@RunWith(RobolectricTestRunner.class)
public class SyncUploadTest {

    @Test
    public void enteredNightReachesTheBackend() throws Exception {
        DiaryFlow flow = new DiaryFlow();
        EnterSleepSessionActivity entry = flow.openEntry();
        DiaryFlow.pickDate(entry, 2);
        DiaryFlow.pickTimes(entry, 22, 30, 6, 45);
        flow.save(entry);

        BackendStandIn backend = BackendStandIn.get();
        assertTrue(AccountFlow.waitFor(() -> backend.samples("nora@example.org", "sleep_session").size() == 1));
        JsonObject night = backend.samples("nora@example.org", "sleep_session").get(0);
        SleepSessionTables.SleepSession2 local = ((SleepDiaryListAdapter) flow.list().getAdapter()).getSessionAt(0);
        JsonObject attributes = night.getAsJsonObject("attributes");
        assertEquals(local.sampleId, night.get("id").getAsString());
        assertEquals(local.startTimestamp, attributes.get("start_time").getAsLong());
        assertEquals(local.endTimestamp, attributes.get("end_time").getAsLong());
        assertTrue(attributes.get("manual").getAsBoolean());
        assertNotNull(backend.trace("nora@example.org", local.sampleId));
    }
}
