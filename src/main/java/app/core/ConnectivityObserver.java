package app.core;

public final class ConnectivityObserver {
    private ValueSubject<Boolean> connectivitySubject;

    public static final class Companion {
        private Companion() {
        }

    }

    public static final ConnectivityObserver.Companion companion = new ConnectivityObserver.Companion();

    // Accessor for the connectivity receiver.
    public static final ValueSubject getConnectivitySubject(ConnectivityObserver observer) {
        return observer.connectivitySubject;
    }
}
