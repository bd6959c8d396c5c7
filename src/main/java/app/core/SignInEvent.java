/*
 * Carries a sign-in outcome type plus, depending on the constructor used, either an email in
 * detail or a RegistrationSnapshot; whichever of the two the chosen constructor does not set stays
 * null.
 */
package app.core;

public class SignInEvent {
    /**
     * Package-private, unlike the other fields, so classes in app.core can read it without the
     * getter.
     */
    SignInEventType type;
    private RegistrationSnapshot data;
    private String detail;

    public SignInEvent(SignInEventType type) {
        this.type = type;
    }

    public SignInEvent(SignInEventType type, String email) {
        this.type = type;
        detail = email;
    }

    public SignInEvent(SignInEventType type, RegistrationSnapshot data) {
        this.type = type;
        this.data = data;
    }

    public RegistrationSnapshot getData() {
        return data;
    }

    public SignInEventType getType() {
        return type;
    }

    public enum SignInEventType {
        NO_INTERNET, GOOGLE_SIGN_IN_ERROR, GOOGLE_SIGN_IN_SUCCESS, REQUEST_AUTHORIZATION, USER_CANCELLED;
    }

    public String getDetail() {
        return detail;
    }
}
