/*
 * Read-only registration result: there are no setters or constructor here, so callers only read
 * userId and both tokens, and any of them may be null.
 */
package at.dradatro.server.comm.resources.data.auth;

/**
 * Reply of the user registration.
 */
public class RegisterUserResponse {
    private Long userId;
    private String accessToken;
    private String uidt;

    public Long getUserId() {
        return userId;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getUidt() {
        return uidt;
    }
}
