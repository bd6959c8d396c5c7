package at.dradatro.server.comm.resources.data.auth.v2;

import at.dradatro.server.comm.resources.data.user.MeResponse;

/**
 * Reply of the v2 login: the access token, the user token (uidt) and the user's "me" data.
 */
public class LoginV2Response {
    private String accessToken;
    private String uidt;
    private MeResponse me;

    public String getAccessToken() {
        return accessToken;
    }

    public String getUidt() {
        return uidt;
    }

    public MeResponse getMe() {
        return me;
    }
}
