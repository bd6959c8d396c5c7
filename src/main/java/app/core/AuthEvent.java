/*
 * Wraps one login or password-reset outcome, picked from Type2, for observers of the
 * authentication state stream.
 */
package app.core;

public class AuthEvent
{

    private final Type2 type;

    public AuthEvent(Type2 type)
    {
        this.type = type;
    }

    public Type2 getType()
    {
        return type;
    }

    public static enum Type2
    {
        LOGIN_SUCCESS, CONFLICTING_USER, LOGIN_FAILED_INVALID_CREDENTIALS, LOGIN_FAILED_SYSTEM_ERROR, RESET_PASSWORD_SUCCESS, RESET_PASSWORD_FAILURE, NO_INTERNET
    }
}
