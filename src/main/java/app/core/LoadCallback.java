/*
 * Callback type with two argument-less hooks, onBegin and onEnd.
 */
package app.core;

public interface LoadCallback {

    public void onBegin();

    public void onEnd();

}
