/*
 * Wraps one BehaviorSubject of Boolean per instance, which replays its latest value to each new
 * subscriber. A static accessor exposes that subject; the nested Companion has only a private
 * constructor.
 */
package app.core;

import io.reactivex.subjects.BehaviorSubject;

public final class ConnectivityObserver {
    private BehaviorSubject<Boolean> connectivitySubject = BehaviorSubject.create();

    public static final class Companion {
        private Companion() {
        }

    }

    public static final ConnectivityObserver.Companion companion = new ConnectivityObserver.Companion();

    // Accessor for the connectivity receiver.
    public static final BehaviorSubject getConnectivitySubject(ConnectivityObserver observer) {
        return observer.connectivitySubject;
    }
}
