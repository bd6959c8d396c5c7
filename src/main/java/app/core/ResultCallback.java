/*
 * An Rx Consumer that hands each emitted item to onResult.
 */
package app.core;

import io.reactivex.functions.Consumer;

public abstract class ResultCallback<T> implements Consumer<T> {
    public abstract void onResult(T result);

    @Override
    public void accept(T result) {
        onResult(result);
    }
}
