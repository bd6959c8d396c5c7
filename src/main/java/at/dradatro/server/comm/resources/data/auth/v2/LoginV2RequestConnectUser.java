package at.dradatro.server.comm.resources.data.auth.v2;

/**
 * An existing account to connect in a v2 login: its id and access token.
 */
public class LoginV2RequestConnectUser {
    private Integer id;
    private String accessToken;

    public void setId(Integer id) {
        this.id = id;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }
}
