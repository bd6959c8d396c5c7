package at.dradatro.server.comm.resources.data.auth;

import java.util.List;

/**
 * Request body of the (v1) e-mail login.
 */
public class LoginUserRequest {
    private String email;
    private String password;
    private List<String> additionalAttributes;

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public List<String> getAdditionalAttributes() {
        return additionalAttributes;
    }

    public void setAdditionalAttributes(List<String> additionalAttributes) {
        this.additionalAttributes = additionalAttributes;
    }
}
