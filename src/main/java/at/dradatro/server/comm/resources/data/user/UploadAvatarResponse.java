package at.dradatro.server.comm.resources.data.user;

/**
 * Reply of the avatar upload: the new avatar url.
 */
public class UploadAvatarResponse {
    private String avatarUrl;

    public String getAvatarUrl() {
        return avatarUrl;
    }
}
