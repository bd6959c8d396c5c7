/*
 * Holds the new account's e-mail, password, token type and access token, plus its profile as
 * UserData. Only the e-mail and profile have getters, so those two can be read back after being
 * set; the other three fields are set only.
 */
package at.dradatro.server.comm.resources.data.auth;

import at.dradatro.server.comm.resources.data.user.UserData;

/**
 * Request body of the user registration: credentials plus the new user's profile.
 */
public class RegisterUserRequest {
    private String email;
    private String password;
    private String tokenType;
    private String accessToken;
    private UserData userData;

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setTokenType(String tokenType) {
        this.tokenType = tokenType;
    }

    public UserData getUserData() {
        return userData;
    }

    public void setUserData(UserData userData) {
        this.userData = userData;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }
}
