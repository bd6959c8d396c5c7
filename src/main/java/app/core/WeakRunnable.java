/*
 * Runnable base holding its referent only weakly, so getReferent returns null once it is garbage
 * collected.
 */
package app.core;

import java.lang.ref.WeakReference;

public abstract class WeakRunnable<T> implements Runnable {

    private final WeakReference<T> reference;

    public WeakRunnable(T referent) {
        reference = new WeakReference<>(referent);
    }

    public T getReferent() {
        return reference.get();
    }
}
