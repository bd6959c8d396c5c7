/*
 * Event type that always passes 1 to the RequestCodeBase constructor.
 */
package app.core;

public class LoginSucceededEvent extends RequestCodeBase {
    public LoginSucceededEvent() {
        super(1);
    }
}
