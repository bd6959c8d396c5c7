/*
 * Single-method callback that passes a boolean result back to its caller.
 */
package app.core;

public interface BooleanCallback {
    public void onResult(boolean result);
}
