package at.dradatro.server.comm.resources.data.user;

/**
 * Request body of users/me: the client's last routes update time.
 */
public class MeRequest {
    private Long routesUpdatedAt;

    public void setRoutesUpdatedAt(Long routesUpdatedAt) {
        this.routesUpdatedAt = routesUpdatedAt;
    }
}
