/*
 * Extends the response callbacks with a no-argument completion signal.
 */
package app.core;

public interface CompletionCallback extends BaseCallback {
    public void onComplete();
}
