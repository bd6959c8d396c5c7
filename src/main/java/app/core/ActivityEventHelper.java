/*
 * Posts a BehaviourEvent carrying the activity, session id and handlers to the default EventBus,
 * and passes a session id on to SessionCallbacks.touchBehaviour.
 */
package app.core;

import android.app.Activity;
import android.content.Context;

import org.greenrobot.eventbus.EventBus;

public class ActivityEventHelper {

    public static <T> void postEvent(long sessionId, Activity activity, BehaviourHandler... behaviourHandlers) {
        BehaviourEvent event = new BehaviourEvent(activity, sessionId, behaviourHandlers);
        EventBus.getDefault().post(event);
    }

    public static void clearTrackedSession(long sessionId, Context context) {
        SessionCallbacks.touchBehaviour(sessionId);
    }
}
