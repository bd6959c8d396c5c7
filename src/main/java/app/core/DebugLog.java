/*
 * Info and warning logging entry points; both bodies are empty, so calls have no effect.
 */
package app.core;

public class DebugLog {

    private static final String TAG = DebugLog.class.getName();

    public static void logInfo(String msg, Object... args) {
    }

    public static void logWarning(String msg, Object... args) {
    }
}
