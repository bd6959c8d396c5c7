/*
 * Carries the outcome of saving or retrieving a credential as a Status2 value, plus username,
 * password and token when the four-argument constructor is used. The one-argument constructor
 * leaves those three null. The four-argument constructor takes the password before the username.
 */
package app.core;

public class CredentialResult {

    public enum Status2 {
        SAVE_CREDENTIAL_SUCCESS,
        SAVE_CREDENTIAL_FAILED,
        SAVE_CREDENTIAL_FAILED_CLIENT_NOT_CONNECTED,
        RETRIEVE_CREDETIAL_ABORTED,
        RETRIEVE_CREDETIAL_NO_INTERNET,
        RETRIEVE_CREDETIAL_SUCCESS
    }

    private Status2 status;
    private String username;
    private String password;
    private String token;

    public CredentialResult(Status2 status) {
        this.status = status;
    }

    public CredentialResult(Status2 status, String password, String username, String token) {
        this.status = status;
        this.username = username;
        this.password = password;
        this.token = token;
    }

    public String getToken() {
        return token;
    }

    public String getPassword() {
        return password;
    }

    public String getUsername() {
        return username;
    }

    public Status2 getStatus() {
        return status;
    }
}
