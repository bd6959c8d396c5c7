/*
 * Base for queued work that runs with or without a queue callback; timestamp stays 0 unless a
 * subclass sets it.
 */
package app.core;

public abstract class QueuedTask {
    protected long timestamp = 0;

    public abstract void runWithCallback(DeepLinkTaskQueue.QueueCallback callback);

    public abstract void run();

    public long getTimestamp() {
        return timestamp;
    }
}
