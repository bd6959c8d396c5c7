/*
 * Write-only request body: each field starts null and changes only through its setter, and there
 * is no getter, so the class never reads or checks the values itself. The nested me and
 * connectUser objects are kept by reference, so editing them after setMe or setConnectUser changes
 * this request too.
 */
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

    public void setUsername(String username) {
        this.username = username;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setGrantType(String grantType) {
        this.grantType = grantType;
    }

    public void setMe(LoginV2RequestMe me) {
        this.me = me;
    }

    public void setConnectUser(LoginV2RequestConnectUser connectUser) {
        this.connectUser = connectUser;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public void setClientSecret(String clientSecret) {
        this.clientSecret = clientSecret;
    }
}
