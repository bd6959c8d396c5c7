/*
 * Callback that receives a file once it is ready.
 */
package app.core;

import java.io.File;

public interface FileCallback {
    void onFileReady(File file);
}
