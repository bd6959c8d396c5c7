package at.dradatro.server.comm.resources.data.auth;

/**
 * Reply of the (v1) login calls: the user id, the access token for later calls and the user token (uidt).
 */
public class LoginUserResponse {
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
