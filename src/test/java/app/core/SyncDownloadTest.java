/*
 * Shows that a night sent to the backend by another install reaches this app's diary. The diary
 * starts empty. The test then logs in to the backend over plain HTTP to get the user id and token,
 * and posts one manual sleep-session sample for that user with those credentials. A refresh is
 * triggered as a pull would trigger it. Once one row appears, the spinner must be off and the row
 * must carry the posted id, an 8-hour length and version 1.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.widget.SwipeRefreshLayout;

import com.dradatro.android.sleep.adapter.SleepDiaryListAdapter;
import com.dradatro.android.sleep.fragments.SleepDiaryFragment;
import com.dradatro.android.sleepbetter.lite.R;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A night another install of the same user sent to the backend shows in the diary after pull to refresh. */
@RunWith(RobolectricTestRunner.class)
public class SyncDownloadTest {

    @Test
    public void nightFromAnotherInstallShowsInTheDiary() throws Exception {
        DiaryFlow flow = new DiaryFlow();
        assertEquals(0, flow.rows());

        // The login answer supplies the user id that forms the sample path and the access token
        // for it.
        JsonObject login = call("/auth/login", null, "{\"email\":\"nora@example.org\",\"password\":\"secret1\"}");
        // The night starts 30 hours ago and ends 8 hours later, 22 hours ago.
        long start = System.currentTimeMillis() - 30 * 3600_000L;
        // The body is one JSON object under "data" with an id, a type and attributes, with times
        // in epoch milliseconds and zone offsets of 0.
        call("/samples/v3/users/" + login.get("userId").getAsString() + "/samples", login.get("accessToken").getAsString(),
                "{\"data\":{\"id\":\"night-1\",\"type\":\"sleep_session\",\"attributes\":{\"start_time\":" + start
                        + ",\"start_time_timezone_offset\":0,\"end_time\":" + (start + 8 * 3600_000L)
                        + ",\"end_time_timezone_offset\":0,\"manual\":true,\"feeling\":\"good\",\"source_platform\":\"dradatro\"}}}");

        SwipeRefreshLayout refresh = flow.main.get().findViewById(R.id.fragment_sleep_diary_swipe_refresh);
        // Turning the spinner on first mirrors the gesture, so the check below shows the refresh
        // ended it.
        refresh.setRefreshing(true);
        ((SleepDiaryFragment) flow.main.get().getSupportFragmentManager().findFragmentByTag("fragment_current")).onRefresh();
        assertTrue(AccountFlow.waitFor(() -> flow.rows() == 1));
        assertFalse(refresh.isRefreshing());
        SleepSessionTables.SleepSession2 night = ((SleepDiaryListAdapter) flow.list().getAdapter()).getSessionAt(0);
        assertEquals("night-1", night.sampleId);
        // 8 × 3,600,000 = 28,800,000 ms, the posted end minus start.
        assertEquals(8 * 3600_000L, night.getDuration());
        // A night fetched once from the backend is at version 1.
        assertEquals(1, night.getVersion());
    }

    /** A POST to the backend, as another install sends it. */
    private static JsonObject call(String path, String token, String body) throws Exception {
        // Uses the same webservice URL the app syncs with, so the post reaches the backend the
        // diary reads.
        HttpURLConnection connection = (HttpURLConnection) new URL(AppPreferences.getInstance().webserviceUrl.get() + path).openConnection();
        connection.setDoOutput(true);
        connection.setRequestMethod("POST");
        connection.setRequestProperty("Content-Type", "application/json");
        if (token != null) {
            connection.setRequestProperty("Authorization", "Bearer " + token);
        }
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        // Login answers 200 and creating a sample 201; whether a token was passed tells which call
        // this is.
        assertEquals(token == null ? 200 : 201, connection.getResponseCode());
        // Gson parses the response body into a JSON object.
        return new JsonParser().parse(new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)).getAsJsonObject();
    }
}
