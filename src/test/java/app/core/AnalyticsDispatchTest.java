/*
 * Collects every log line as "tag: message" through an added sink, then checks which lines the
 * screen calls produce. Opening the main screen must log a session, a common-tracker screen event
 * and a CRM screen_open event. Repeating the current screen gives none of these, a new name
 * reaches the trackers, and a blank name is refused by the CRM hub. After a failed login, the next
 * screen opens a new session.
 */
package app.core;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Screens hand their names to Adjust (sessions), Google Analytics and the CRM hub (Pushwoosh); a logout starts a new session. */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsDispatchTest {

    /**
     * The exact line logged when a session is tracked; the test checks its presence or absence
     * several times.
     */
    private static final String SESSION = "AdjustTracker: Tracked AppSession";

    @Test
    public void screensReachTheProvidersAndALogoutOpensANewSession() {
        // The copy-on-write list allows lines to be added from any thread while the assertions
        // read it.
        final List<String> log = new CopyOnWriteArrayList<>();
        Logger.addSink(new Logger.Sink() {
            protected void log(int p, String t, String m, Throwable e) { log.add(t + ": " + m); }
        });
        Robolectric.buildActivity(SleepMainActivity.class).setup();
        assertFalse(AppState.getInstance().appInBackground.get());
        assertTrue(log.contains(SESSION));
        assertTrue(log.contains("DradatroCommonTracker: screen:main"));
        assertTrue(log.contains("CrmManager: Sending event with action: 'screen_open' and params: {screen_name=main} to Pushwoosh"));

        Context app = RuntimeEnvironment.getApplication();
        TrackingReporter reporter = AnalyticsTracker.getInstance();
        // Cleared so that only the lines from the calls below are checked.
        log.clear();
        reporter.trackScreen(app, "main");
        reporter.trackScreen(app, "settings");
        reporter.trackScreen(app, " ");
        // Calling "main" again right after startup opens no new session and is not passed on
        // again.
        assertFalse(log.contains(SESSION));
        assertFalse(log.contains("DradatroCommonTracker: screen:main"));
        assertTrue(log.contains("DradatroCommonTracker: screen:settings"));
        assertTrue(log.contains("CrmManager: Sending event with action: 'screen_open' and params: {screen_name=settings} to Pushwoosh"));
        // A single space counts as an empty screen name for the CRM hub.
        assertTrue(log.contains("CrmManager: Empty screen name passed! Screen open event won't be sent..."));

        UserProfile.getInstance().emitLoginFailed();
        // Idling runs whatever the login failure posted to the main looper before the log is
        // cleared.
        shadowOf(Looper.getMainLooper()).idle();
        log.clear();
        reporter.trackScreen(app, "main");
        assertTrue(log.contains(SESSION));
    }
}
