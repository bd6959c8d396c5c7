package app.core;

/**
 * Callbacks for the test lifecycle.
 */
public interface TestCallbacks {

    /**
     * Called when the test starts.
     */
    void onStarted();

    /**
     * Called when the test finishes.
     */
    void onFinished();
}
