/*
 * Single-method callback invoked with no arguments when some work finishes.
 */
package app.core;

public interface CompletionListener {
    void onComplete();
}
