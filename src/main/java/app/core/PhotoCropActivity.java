/*
 * Crop screen that decodes the source image from the intent off the main thread, at the display's
 * pixel size, and hands it to the CropImageView. Done writes the cropped region to the output
 * uri's file path and returns RESULT_OK with that uri. A failed load, an image too small to crop
 * or a failed save each show a toast, set RESULT_CANCELED and finish the activity.
 */
package app.core;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Toast;

import com.dradatro.android.sleepbetter.lite.R;

import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

/**
 * Lets the user pick a square region of the source image, saves it to the output uri and returns
 * that uri in the "photoPath" extra.
 */
public class PhotoCropActivity extends AppCompatActivity {

    static final String EXTRA_SOURCE_URI = "sourceUri";
    static final String EXTRA_OUTPUT_URI = "outputUri";

    private CropImageView cropView;
    private Uri outputUri;
    private Disposable loading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_crop);
        cropView = findViewById(R.id.photo_crop_image);
        findViewById(R.id.photo_crop_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveCrop();
            }
        });

        // Both uris come from the starting intent; outputUri is later opened through its getPath
        // as a plain File, so it has to name a writable file location.
        final Uri sourceUri = getIntent().getParcelableExtra(EXTRA_SOURCE_URI);
        outputUri = getIntent().getParcelableExtra(EXTRA_OUTPUT_URI);
        final DisplayMetrics metrics = getResources().getDisplayMetrics();
        // Decoding runs on the io scheduler, and both the success and the error branch hop back to
        // the main thread with runOnUiThread before touching views or finishing.
        loading = cropView.decodeSampledBitmap(sourceUri, metrics.widthPixels, metrics.heightPixels)
                .subscribeOn(Schedulers.io())
                .subscribe(
                        bitmap -> runOnUiThread(() -> {
                            // A bitmap arriving after the activity began finishing is ignored;
                            // setSourceBitmap returning false means the image is below the size
                            // needed for a crop.
                            if (!isFinishing() && !cropView.setSourceBitmap(bitmap, sourceUri)) {
                                fail(AppResources.Strings.photo_picker_error_image_too_small);
                            }
                        }),
                        error -> runOnUiThread(() -> {
                            Logger.error("PhotoCropActivity", "load", error);
                            fail(AppResources.Strings.photo_picker_error_image_load);
                        }));
    }

    @Override
    protected void onDestroy() {
        // Disposing stops a decode that is still running from delivering into a destroyed
        // activity.
        if (loading != null) {
            loading.dispose();
        }
        super.onDestroy();
    }

    private void saveCrop() {
        if (cropView.saveCroppedImage(new File(outputUri.getPath()))) {
            setResult(RESULT_OK, new Intent().putExtra("photoPath", outputUri));
            finish();
        } else {
            fail(AppResources.Strings.photo_picker_error_image_crop);
        }
    }

    private void fail(int message) {
        // Once finishing, further failures neither show another toast nor overwrite the result
        // already set.
        if (isFinishing()) {
            return;
        }
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
        setResult(RESULT_CANCELED);
        finish();
    }
}
