/*
 * Stateless completion handler shared by every EventBlock send through its single INSTANCE.
 */
package app.core;

final class EventSendComplete implements io.reactivex.functions.Action {
    public static final EventSendComplete INSTANCE = new EventSendComplete();

    // Nothing to do once the event was sent.
    @Override
    public final void run() {
    }
}
