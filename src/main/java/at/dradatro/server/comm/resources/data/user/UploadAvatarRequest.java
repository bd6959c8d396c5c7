package at.dradatro.server.comm.resources.data.user;

import java.io.File;

/**
 * The avatar image file to upload (sent as multipart, not as JSON).
 */
public class UploadAvatarRequest {
    private transient File file;

    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }
}
