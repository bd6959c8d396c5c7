/*
 * Action that sends one event to EngageSdk, passing the event name and its parameters converted to
 * strings.
 */
package app.core;

import java.util.Map;

final class TrackEventAction implements SuccessCallback {
    final Action action;

    @Override
    public final void run() {
        EngageSdk.trackEvent(action.getName(), (Map) StringMapUtils.toStringMap(action.getParams()));
    }

    TrackEventAction(final Action action) {
        this.action = action;
    }
}
