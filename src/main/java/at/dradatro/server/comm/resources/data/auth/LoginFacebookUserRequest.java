package at.dradatro.server.comm.resources.data.auth;

import java.util.List;

/**
 * Request body of the (v1) Facebook login: the Facebook access token, its type and extra attributes to return.
 */
public class LoginFacebookUserRequest {
    private String accessToken;
    private String tokenType;
    private List<String> additionalAttributes;

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setTokenType(String tokenType) {
        this.tokenType = tokenType;
    }

    public void setAdditionalAttributes(List<String> additionalAttributes) {
        this.additionalAttributes = additionalAttributes;
    }
}
