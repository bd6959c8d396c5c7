/*
 * Adapts a BehaviourHandler to a QueuedTask. It copies the handler's timestamp when built and
 * passes both queued and plain runs on to it.
 */
package app.core;

public class RuleWrapper extends QueuedTask {

    private static final String TAG = RuleWrapper.class.getName();

    final BehaviourHandler rule;

    public RuleWrapper(BehaviourHandler rule) {
        this.rule = rule;
        this.timestamp = rule.getTimestamp();
    }

    @Override
    public void execute(DeepLinkTaskQueue.QueueCallback queueCallback) {
        try {
            // Only a NullPointerException from the rule is logged and swallowed; any other
            // exception reaches the caller.
            rule.handle(queueCallback);
        } catch (NullPointerException e) {
            Logger.error(TAG, "Error during the evalutation of the rule " + rule.getClass().getName(), e);
        }
    }

    @Override
    public void cancel() {
        rule.run();
    }
}
