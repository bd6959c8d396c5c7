/*
 * Process-wide in-memory caches keyed by session name, holding daily session results, sleep
 * sessions and event traces in three separate maps. Each map is filled and cleared on its own, and
 * a lookup for an unknown name returns null.
 */
package app.core;

import com.dradatro.android.contentProvider.sample.tables.eventtrace.SleepEventTraceElement;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SleepResultRegistry {
    private static final Map<String, DailySessions.DailySession> resultCache = new HashMap<>();

    private static final Map<String, SleepSessionTables.SleepSession2> sleepSessionMap = new HashMap<>();

    private static final Map<String, List<SleepEventTraceElement>> eventTraceMap = new HashMap<>();

    public static void putSleepSession(final String sessionName, final SleepSessionTables.SleepSession2 sleepSession) {
        sleepSessionMap.put(sessionName, sleepSession);
    }

    public static SleepSessionTables.SleepSession2 getSleepSession(String sessionName) {
        return sleepSessionMap.get(sessionName);
    }

    public static void clearSleepSessions() {
        // Clears only the sleep sessions; cached results and traces stay until their own clear
        // methods run.
        sleepSessionMap.clear();
    }

    public static void putEventTrace(final String sessionName, final List<SleepEventTraceElement> eventTrace) {
        eventTraceMap.put(sessionName, eventTrace);
    }

    public static void clearEventTraces() {
        eventTraceMap.clear();
    }

    public static List<SleepEventTraceElement> getEventTrace(final String sessionName) {
        return eventTraceMap.get(sessionName);
    }

    public static void putResult(final String sessionName, DailySessions.DailySession result) {
        // Sessions still in progress are not cached, so getResult only returns finished results; a
        // later put for the same name replaces the earlier one.
        if (result.isInProgress()) {
            return;
        }
        resultCache.put(sessionName, result);
    }

    public static void clearResults() {
        resultCache.clear();
    }

    public static DailySessions.DailySession getResult(String sessionName) {
        return resultCache.get(sessionName);
    }

}
