/*
 * Singleton ErrorCallback that casts each reported object to Throwable and forwards it to
 * handleRxError.
 */
package app.core;

final class RxErrorConsumer implements ErrorCallback {
    static final ErrorCallback instance = new RxErrorConsumer();

    private RxErrorConsumer() {
    }

    @Override
    public void accept(Object obj) throws Exception {
        BaseApplicationDelegate.handleRxError((Throwable) obj);
    }
}
