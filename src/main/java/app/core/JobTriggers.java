/*
 * Factory for trigger results that checks its arguments before building them. A time window needs
 * 0 <= start <= end, a uri list must hold at least one entry, and the empty result is one shared
 * instance.
 */
package app.core;

import android.support.annotation.NonNull;

import java.util.List;

@SuppressWarnings("WeakerAccess")
public final class JobTriggers {
    /**
     * A shared instance of the empty trigger result.
     */
    public static final app.core.EmptyResult defaultInstance = new app.core.EmptyResult();


    /**
     * Creates a trigger for the window between {@code windowStart} and {@code windowEnd}.
     * The {@code windowStart} must be greater or equal to 0 and not greater than {@code windowEnd}.
     */
    public static app.core.RangeResult createWindow(int windowStart, int windowEnd) {
        // This check runs first, so (-1, -2) reports the start error rather than the ordering
        // error.
        if (windowStart < 0) {
            throw new IllegalArgumentException("Window start can't be less than 0");
        }

        // Equal bounds pass, so (5, 5) gives a zero-length window, while (10, 5) throws.
        if (windowEnd < windowStart) {
            throw new IllegalArgumentException("Window end can't be less than window start");
        }
        return new app.core.RangeResult(windowStart, windowEnd);
    }

    /**
     * Creates a trigger for the provided uris.
     *
     * @param uris the uris, must not be null or empty
     * @return the trigger for the given uris
     */
    public static app.core.ItemsResult createUriList(@NonNull List<UriKey> uris) {
        // Both null and an empty list are rejected with the same message.
        if (uris == null || uris.isEmpty()) {
            throw new IllegalArgumentException("Uris must not be null or empty.");
        }

        return new app.core.ItemsResult(uris);
    }
}
