/*
 * Exposes a success flag, a message and a map of extra values through getters only, and is marked
 * deprecated.
 */
package app.core;

import java.util.Map;

@Deprecated
public class AlertEvent {
    private boolean success;
    private String message;
    private Map<String, Object> extras;

    public AlertEvent() {
    }

    public Map<String, Object> getExtras() {
        return extras;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }
}
