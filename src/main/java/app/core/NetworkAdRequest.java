/*
 * An Event whose type is the placement id passed as payload and whose priority is the supplied
 * Timing. It always reports itself valid, so it never fails validation.
 */
package app.core;

import android.content.Context;

import java.util.Map;

public class NetworkAdRequest extends Event {
    protected String placementId;
    protected Timing listener;

    public NetworkAdRequest(Context ctx, String label, double value, String cid, Map<String, String> metadata, String payload, Timing timings) {
        super(ctx, label, value, cid, metadata);
        this.placementId = payload;
        this.listener = timings;
    }

    @Override
    public String getType() {
        return placementId;
    }

    @Override
    public boolean isValid() {
        return true;
    }

    @Override
    public Timing getPriority() {
        return listener;
    }
}
