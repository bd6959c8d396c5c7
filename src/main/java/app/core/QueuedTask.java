/*
 * Base for queued work that a DeepLinkTaskQueue executes with a queue callback after getDelay
 * ms, or cancels; the delay (timestamp) stays 0 unless a subclass sets it.
 */
package app.core;

public abstract class QueuedTask {
    protected long timestamp = 0;

    public abstract void execute(DeepLinkTaskQueue.QueueCallback callback);

    public abstract void cancel();

    public long getDelay() {
        return timestamp;
    }
}
