/*
 * Utility holding a null check that throws IllegalArgumentException, not NullPointerException, for
 * a null argument.
 */
package app.core;

/**
 * Class that defines basic pre-conditions checks.
 */
public final class Preconditions3 {

    /**
     * Be silent and do nothing if the check succeeds.
     *
     * @param object the checked object
     * @param message an optional message to set for the exception
     * @throws IllegalArgumentException if the check fails
     */
    public static void checkNotNull(Object object, String message) {
        if (object == null) {
            // A null message falls back to a generic text, so the exception always carries a
            // message.
            if (message == null) message = "Argument must not be null";
            throw new IllegalArgumentException(message);
        }
    }
}
