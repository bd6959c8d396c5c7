/*
 * Holds the Rx subscriptions of a screen or presenter so they can be dropped together: add keeps a
 * Disposable, clear disposes all kept ones and leaves the bag usable, dispose also closes the bag.
 */
package app.core;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public class DisposableBag {
    private final CompositeDisposable disposables = new CompositeDisposable();

    public void add(Disposable disposable) {
        disposables.add(disposable);
    }

    public void clear() {
        disposables.clear();
    }

    /** Disposes all kept subscriptions for good; later adds are disposed at once. */
    public void dispose() {
        disposables.dispose();
    }

    public boolean isDisposed() {
        return disposables.isDisposed();
    }
}
