/*
 * Stateless completion handler shared by every EventBlock send through its single INSTANCE.
 */
package app.core;

import app.core.kW;

final class EventSendComplete implements kW {
    public static final EventSendComplete INSTANCE = new EventSendComplete();

    // Nothing to do once the event was sent.
    @Override
    public final void ˏ() {
    }
}
