/*
 * Remembers, per SyncSession class, how its last sync run ended (finished, succeeded, stuck in an
 * endless upload loop, last error message).
 */
package app.core;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class SyncStatusTracker {
    /**
     * One shared instance; the concurrent maps let sync threads write and readers query without
     * extra locking.
     */
    public static final SyncStatusTracker instance = new SyncStatusTracker();

    private final Map<String, Boolean> finished = new ConcurrentHashMap<>();
    private final Map<String, Boolean> succeeded = new ConcurrentHashMap<>();
    private final Map<String, Boolean> endless = new ConcurrentHashMap<>();
    private final Map<String, String> errorMessages = new ConcurrentHashMap<>();

    private SyncStatusTracker() {
    }

    /**
     * Keyed by the runtime class name, so all instances of one class share an entry and each run
     * overwrites the last. A null session throws NullPointerException.
     */
    private static String key(Object session) {
        return session.getClass().getName();
    }

    public void setFinished(Object session, boolean value) {
        finished.put(key(session), value);
    }

    public void setSucceeded(Object session, boolean value) {
        succeeded.put(key(session), value);
    }

    /**
     * Only ever stores true; nothing here resets it.
     */
    public void setEndless(Object session) {
        endless.put(key(session), true);
    }

    public void setErrorMessage(Object session, String message) {
        // String.valueOf turns a null message into "null", because ConcurrentHashMap rejects null
        // values.
        errorMessages.put(key(session), String.valueOf(message));
    }

    public boolean isFinished(Object session) {
        // False until setFinished has stored true for this class.
        return Boolean.TRUE.equals(finished.get(key(session)));
    }

    public String getErrorMessage(Object session) {
        return errorMessages.get(key(session));
    }
}
