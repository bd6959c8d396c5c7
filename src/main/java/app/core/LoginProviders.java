/*
 * The login providers an AppStartConfig offers (getAuthProviders). After a login ActionQueue runs
 * each one; DEFAULT, the app's own account login, needs no further step and completes at once.
 */
package app.core;

public enum LoginProviders implements QueuedAction {
    DEFAULT;

    @Override
    public void run(ActionCallback callback) {
        callback.onActionCompleted();
    }
}
