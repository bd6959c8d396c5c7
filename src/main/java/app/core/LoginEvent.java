/*
 * Carries one login or registration outcome from the provider helpers to the presenter. The type
 * is always set. Each constructor fills only the extra fields its case needs, so the rest keep
 * Java defaults: null for message, intent and registration data, and 0 for code.
 */
package app.core;

import android.content.Intent;

import com.dradatro.android.login.registration.RegistrationData;

public class LoginEvent {
    public enum EventType {
        USER_CANCELLED,
        NO_INTERNET,
        LOGIN_SUCCESS,
        LOGIN_FAILED,
        LOGIN_ERROR_UNAUTHORIZED,
        LOGIN_ERROR_CONFLICTING_USER,
        REGISTRATION_SUCCESS,
        REGISTRATION_FAILED,
        REGISTRATION_MISSING_USER_DATA,
        CHECK_USER_EXISTS_FAILED,
        USER_EXISTS,
        USER_NOT_EXISTS,
        LOGIN_ERROR_PROVIDER_CONNECTION,
        LOGIN_ERROR_PROVIDER_AUTH,
        PRESET_USERDATA_UPDATED,
        NEED_TO_ACCEPT_TERMS_OF_SERVICE
    }


    private final EventType type;
    private String message;
    private Intent intent;
    private RegistrationData registrationData;
    /**
     * Read by the presenter as a provider code to pick labels, dialogs and the helper to call; it
     * stays 0 when the chosen constructor takes no code.
     */
    private int code;

    public LoginEvent(EventType type) {
        this.type = type;
    }

    /**
     * This intent is what the LOGIN_ERROR_PROVIDER_AUTH handling passes on to startGoogleSignIn.
     */
    public LoginEvent(EventType type, Intent error) {
        this.type = type;
        this.intent = error;
    }

    public LoginEvent(EventType type, int code) {
        this.type = type;
        this.code = code;
    }

    public LoginEvent(EventType type, int code, String message) {
        this.type = type;
        this.code = code;
        this.message = message;
    }

    /**
     * Stored as registration data, not as message, so getMessage returns null for events built
     * this way.
     */
    public LoginEvent(EventType type, RegistrationData message) {
        this.type = type;
        this.registrationData = message;
    }

    public String getMessage() { return this.message; }

    public Intent getIntent() {
        return this.intent;
    }

    public EventType getType() {
        return type;
    }

    public int getCode() {
        return code;
    }

    public RegistrationData getRegistrationData() {
        return registrationData;
    }

}
