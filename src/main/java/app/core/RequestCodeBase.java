/*
 * Base of the EventBus events that carry the request code they answer (LoginSucceededEvent
 * answers request 1, the Facebook login started from the share screen).
 */
package app.core;

public class RequestCodeBase {
    public final int requestCode;

    public RequestCodeBase(int requestCode) {
        this.requestCode = requestCode;
    }
}
