/*
 * An Event of type "close" that passes every constructor argument to Event, always reports itself
 * valid and asks for DEFERRED timing.
 */
package app.core;

import android.content.Context;

import java.util.Map;

public class CloseMessage extends Event {
    public CloseMessage(Context context, String key, double value, String label, Map<String, String> extras) {
        super(context, key, value, label, extras);
    }

    @Override
    public boolean isValid() {
        return true;
    }

    @Override
    public String getType() {
        return "close";
    }

    @Override
    public Timing getTiming() {
        return Timing.DEFERRED;
    }
}
