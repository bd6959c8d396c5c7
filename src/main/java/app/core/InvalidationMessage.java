/*
 * Event of type invalidation with immediate timing that always reports itself invalid; its other
 * data goes to the Event constructor unchanged.
 */
package app.core;

import android.content.Context;

import java.util.Map;

public class InvalidationMessage extends Event {
    public InvalidationMessage(Context context, String category, double timestamp, String uuid, Map<String, String> data) {
        super(context, category, timestamp, uuid, data);
    }

    @Override
    public boolean isValid() {
        return false;
    }

    @Override
    public String getType() {
        return "invalidation";
    }

    @Override
    public Timing getPriority() {
        return Timing.IMMEDIATE;
    }
}
