/*
 * A behaviour-driven presentation (an onboarding bubble and the like) run from a DeepLinkTaskQueue
 * through RuleWrapper: it names the behaviour ids whose values it needs, may block on them, and
 * presents itself when handled, reporting to the queue callback when it is done.
 */
package app.core;

import android.support.v4.util.LongSparseArray;

public abstract class BehaviourHandler {
    /** Delay in ms before the queue presents this handler. */
    protected long timestamp = 0;

    public Long[] getBehaviourIds() {
        return new Long[0];
    }

    public boolean shouldBlock(LongSparseArray<ConditionValue> values) {
        return false;
    }

    public abstract void startPresentation(DeepLinkTaskQueue.QueueCallback callback);

    public abstract void stopPresentation();

    public long getTimestamp() {
        return timestamp;
    }

    public void handle(DeepLinkTaskQueue.QueueCallback callback) {
        startPresentation(callback);
    }

    /** Called when the queue cancels this handler's task: ends the presentation. */
    public void run() {
        stopPresentation();
    }
}
