package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.dradatro.android.sleep.activities.EnterSleepSessionActivity;
import com.dradatro.android.sleep.adapter.SleepDiaryListAdapter;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.BackendStandIn;

/** J13 upload: a night entered by hand by a logged-in user is sent to the backend with its values and its event trace, and so are the user's time-zone samples. */
@RunWith(RobolectricTestRunner.class)
public class SyncUploadTest {

    @Test
    public void enteredNightReachesTheBackend() throws Exception {
        DiaryFlow flow = new DiaryFlow();
        // The user's time zone so far (kept by the app's database upgrade), then the phone travels two hours east.
        SleepDataStore.LocalTimezoneRecord home = new SleepDataStore.LocalTimezoneRecord();
        home.sampleId = Converters.generateSampleId();
        home.userId = UserProfile.getInstance().userId.get();
        home.startTimestamp = System.currentTimeMillis() - 5 * 24 * 3600_000L;
        home.startTimestampZoneOffset = Converters.defaultTimezoneOffset();
        home.save(RuntimeEnvironment.getApplication());
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+02:00"));
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_TIMEZONE_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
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
        List<JsonObject> zones = backend.samples("nora@example.org", "timezone_changed_sample");
        assertEquals(2, zones.size());
        assertEquals(2 * 3600_000, zones.get(1).getAsJsonObject("attributes").get("start_time_timezone_offset").getAsInt());
    }
}
