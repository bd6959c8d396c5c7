/*
 * Callback a started DeferredAction reports back to its queue (BehaviourQueueHandler): the action
 * is done and the queue may go on with the next one, or the owner is gone and the queue is cleared.
 */
package app.core;

public interface RuleEvent {
    void onActionFinished();

    void onDestroy();
}
