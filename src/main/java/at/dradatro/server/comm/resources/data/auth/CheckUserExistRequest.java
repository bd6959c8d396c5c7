package at.dradatro.server.comm.resources.data.auth;

/**
 * Request body of the "check user exists" call: the e-mail and/or Facebook user id to look up.
 */
public class CheckUserExistRequest {
    private String email;
    private Long fbUserId;

    public void setEmail(String email) {
        this.email = email;
    }

    public void setFbUserId(Long fbUserId) {
        this.fbUserId = fbUserId;
    }
}
