/*
 * Singleton Rx Consumer that casts each reported object to Throwable and forwards it to
 * handleRxError.
 */
package app.core;

import io.reactivex.functions.Consumer;

final class RxErrorConsumer implements Consumer {
    static final Consumer instance = new RxErrorConsumer();

    private RxErrorConsumer() {
    }

    @Override
    public void accept(Object obj) throws Exception {
        BaseApplicationDelegate.handleRxError((Throwable) obj);
    }
}
