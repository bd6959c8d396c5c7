package app.core;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Builds the intent that opens {@link PhotoCropActivity}, which crops the source image to a square,
 * saves it to the output file and returns that file's uri in the "photoPath" extra.
 */
public class CropIntentFactory {

    public static Intent createIntent(Context context, Uri sourceUri, Uri outputUri) {
        final Intent intent = new Intent(context, PhotoCropActivity.class);
        intent.putExtra(PhotoCropActivity.EXTRA_SOURCE_URI, sourceUri);
        intent.putExtra(PhotoCropActivity.EXTRA_OUTPUT_URI, outputUri);
        return intent;
    }
}
