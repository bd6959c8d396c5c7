package app.core;

import com.dradatro.android.contentProvider.sample.tables.eventtrace.SleepEventTraceElement;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SleepResultRegistry {
    private static final Map<String, DailySessions.DailySession> resultCache = new HashMap<>();

    private static final Map<String, SleepSessionTables.SleepSession2> listenerMap = new HashMap<>();

    private static final Map<String, List<SleepEventTraceElement>> eventTraceMap = new HashMap<>();

    public static void registerListener(final String sessionName, final SleepSessionTables.SleepSession2 sleepSession) {
        listenerMap.put(sessionName, sleepSession);
    }

    public static SleepSessionTables.SleepSession2 getListener(String sessionName) {
        return listenerMap.get(sessionName);
    }

    public static void clearListeners() {
        listenerMap.clear();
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
