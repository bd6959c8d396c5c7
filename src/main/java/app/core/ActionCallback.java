/*
 * The side of an action queue that its queued actions talk to: runNextAction starts the next
 * pending action, onActionCompleted is called by an action when it has finished.
 */
package app.core;

public interface ActionCallback {
    void runNextAction();

    void onActionCompleted();
}
