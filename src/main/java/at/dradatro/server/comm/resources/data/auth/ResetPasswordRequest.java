package at.dradatro.server.comm.resources.data.auth;

/**
 * Request body of the password reset: the account's e-mail.
 */
public class ResetPasswordRequest {
    private String email;

    public void setEmail(String email) {
        this.email = email;
    }
}
