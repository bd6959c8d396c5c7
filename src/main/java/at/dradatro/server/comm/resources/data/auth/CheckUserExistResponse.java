package at.dradatro.server.comm.resources.data.auth;

/**
 * Reply of the "check user exists" call.
 */
public class CheckUserExistResponse {
    private Boolean exists;

    public Boolean getExists() {
        return exists;
    }
}
