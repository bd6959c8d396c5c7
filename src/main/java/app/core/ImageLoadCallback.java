package app.core;

import android.net.Uri;

/**
 * Receives the image picked (and resized or cropped) by {@link PhotoPickerUtils}.
 */
public interface ImageLoadCallback {

    /** Called with the file uri of the saved image. */
    void onImageLoaded(Uri uri, ImageInfo info);

    /** Prefix of the file names the picked images are saved under. */
    String getPrefix();

    /** Maximum width and height in pixels of the saved image. */
    int getMaxSize();
}
