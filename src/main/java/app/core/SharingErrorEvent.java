/*
 * Sticky EventBus event SharingService posts when the social-media call fails; carries the
 * exception (may be null when the server answered with an error status).
 */
package app.core;

public class SharingErrorEvent {
    private final Exception exception;

    public SharingErrorEvent(Exception exception) {
        this.exception = exception;
    }

    public Exception getException() {
        return exception;
    }
}
