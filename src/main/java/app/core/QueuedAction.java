/*
 * A step that an action queue (ActionQueue after login, AppStartActionService at app start) runs
 * in turn; it calls callback.onActionCompleted() when done so the queue goes on.
 */
package app.core;

public interface QueuedAction {
    void run(ActionCallback callback);
}
