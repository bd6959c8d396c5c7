/*
 * Holds the e-mail, password and list of extra attributes. Each field has only a setter, so
 * callers fill it and nothing in the class reads the values back.
 */
package at.dradatro.server.comm.resources.data.auth;

import java.util.List;

/**
 * Request body of the (v1) e-mail login.
 */
public class LoginUserRequest {
    private String email;
    private String password;
    private List<String> additionalAttributes;

    public void setEmail(String email) {
        this.email = email;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setAdditionalAttributes(List<String> additionalAttributes) {
        this.additionalAttributes = additionalAttributes;
    }
}
