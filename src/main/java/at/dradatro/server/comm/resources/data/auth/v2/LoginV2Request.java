package at.dradatro.server.comm.resources.data.auth.v2;

/**
 * Request body of the v2 login (/auth/v2/login/{provider}): credentials or provider token, grant type, profile hints and a connected user.
 */
public class LoginV2Request {
    private String clientId;
    private String clientSecret;
    private String username;
    private String password;
    private String grantType;
    private LoginV2RequestMe me;
    private LoginV2RequestConnectUser connectUser;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getGrantType() {
        return grantType;
    }

    public void setGrantType(String grantType) {
        this.grantType = grantType;
    }

    public LoginV2RequestMe getMe() {
        return me;
    }

    public void setMe(LoginV2RequestMe me) {
        this.me = me;
    }

    public LoginV2RequestConnectUser getConnectUser() {
        return connectUser;
    }

    public void setConnectUser(LoginV2RequestConnectUser connectUser) {
        this.connectUser = connectUser;
    }

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public String getClientSecret() {
        return clientSecret;
    }

    public void setClientSecret(String clientSecret) {
        this.clientSecret = clientSecret;
    }
}
