/*
 * Action that sends one event to EngageSdk, passing the event name and its parameters converted to
 * strings.
 */
package app.core;

import java.util.Map;

final class TrackEventAction implements SuccessCallback {
    final Action val$action;

    @Override
    public final void run() {
        EngageSdk.trackEvent(val$action.getName(), (Map) StringMapUtils.toStringMap(val$action.getParams()));
    }

    TrackEventAction(final Action val$action) {
        this.val$action = val$action;
    }
}
