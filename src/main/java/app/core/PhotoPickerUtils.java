/*
 * Starts camera or gallery image selection and processes what comes back into a saved JPEG passed
 * to an ImageLoadCallback. Each start method checks the provider authority and camera permission,
 * then launches with request code 7345 or 7346. processResult takes the picked URI, or the fixed
 * last_added_photo.jpg file when the result carries no data. Code 7345 resizes straight to a new
 * timestamped file. Code 7346 validates the image and opens the crop screen under 7347, whose
 * output is resized in place before the callback gets it.
 */
package app.core;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import com.dradatro.android.photopicker.PhotoContentProvider;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PhotoPickerUtils {

    public static void startCameraCapture(final Activity activity, boolean inPlace) {
        checkAuthority(activity);
        // A false result means a permission request was shown instead; the caller must start
        // capture again once the dialog is done.
        final boolean cameraAllowed = CameraPermissionManager.INSTANCE.requestCamera(activity, false, null, inPlace);
        if (!cameraAllowed) {
            /* when permission dialog is shown, we return to the activity after the dialog is dismissed */
            return;
        }
        final Intent cameraIntent = createCaptureIntent(activity);
        if (cameraIntent != null) {
            // inPlace picks the request code, which decides in processResult whether the image
            // goes through cropping (7346) or is only resized (7345).
            activity.startActivityForResult(cameraIntent, inPlace ? 7346 : 7345);
        }
    }

    public static void startPicker(final Activity activity, String cameraTitle, boolean inPlace) {
        checkAuthority(activity);

        final boolean cameraAllowed = CameraPermissionManager.INSTANCE.requestCamera(activity, true, cameraTitle, inPlace);
        if (!cameraAllowed) {
            /* when permission dialog is shown, we return to the activity after the dialog is dismissed */
            return;
        }

        final Intent chooserIntent = createChooserIntent(activity, cameraTitle);
        if (chooserIntent != null) {
            activity.startActivityForResult(chooserIntent, inPlace ? 7346 : 7345);
        }
    }

    public static void startPicker(final Fragment fragment, String cameraTitle, boolean inPlace) {
        checkAuthority(fragment.getContext());

        final boolean cameraAllowed = CameraPermissionManager.INSTANCE.requestCamera(fragment, true, cameraTitle, inPlace);
        if (!cameraAllowed) {
            /* when permission dialog is shown, we return to the activity after the dialog is dismissed */
            return;
        }

        final Intent chooserIntent = createChooserIntent(fragment.getContext(), cameraTitle);
        if (chooserIntent != null) {
            fragment.startActivityForResult(chooserIntent, inPlace ? 7346 : 7345);
        }
    }

    /**
     * Must be forwarded from the activity's result callback; codes this class did not issue are
     * ignored.
     */
    public static void handleActivityResult(
            final Activity activity,
            final int requestCode,
            int resultCode,
            final Intent data,
            final ImageLoadCallback imageLoadCallback
    ) {
        processResult(activity, null, requestCode, resultCode, data, imageLoadCallback);
    }

    public static void handleActivityResult(
            final Fragment fragment,
            final int requestCode,
            int resultCode,
            final Intent data,
            final ImageLoadCallback imageLoadCallback
    ) {
        processResult(fragment.getActivity(), fragment, requestCode, resultCode, data, imageLoadCallback);
    }

    public static void onRequestPermissionsResult(
            final Activity activity, int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        CameraPermissionManager.INSTANCE.handlePermissionResult(activity, requestCode, permissions, grantResults);
    }

    private static void processResult(final Activity activity,
                                      final Fragment fragment,
                                      final int requestCode,
                                      final int resultCode,
                                      final Intent data,
                                      final ImageLoadCallback imageLoadCallback) {
        if ((requestCode == 7345 || requestCode == 7346) && resultCode == Activity.RESULT_OK) {
            final Uri uri;
            // A camera app that wrote to EXTRA_OUTPUT may return no data, so the file prepared
            // before launch is read in that case.
            if (data != null && data.getData() != null) {
                /* we got good source uri back from file picker */
                uri = data.getData();
            } else {
                /* camera mode */
                uri = Uri.fromFile(getLastAddedPhotoFile(activity));
            }
            try {
                if (requestCode == 7345) {
                    /* save a resized copy of the image without cropping */
                    final String filename = createImageFile(activity, imageLoadCallback.getPrefix());
                    // A null ImageInfo means the resize failed without an exception; it gets the
                    // same error toast as an IOException.
                    final ImageInfo imageInfo = PhotoFileUtil.resizeAndSave(uri, filename, imageLoadCallback.getMaxSize(), activity);
                    if (imageInfo != null) {
                        imageLoadCallback.onImageLoaded(Uri.fromFile(new File(filename)), imageInfo);
                    } else {
                        showLoadError(activity);
                    }
                } else {
                    /* crop mode: check the selected image first */
                    if (CameraPermissionManager.INSTANCE.ensureReadable(activity, fragment, uri, imageLoadCallback)) {
                        /* the image cannot be read right now */
                        return;
                    }

                    // Size is checked before type, so an image that fails both checks shows the
                    // too-small message.
                    if (!PhotoFileUtil.isImageLargeEnough(uri, activity)) {
                        Toast.makeText(activity, AppResources.Strings.photo_picker_error_image_too_small, Toast.LENGTH_LONG).show();
                        return;
                    }
                    if (!PhotoFileUtil.isImageFile(uri, activity)) {
                        Toast.makeText(activity, AppResources.Strings.photo_picker_error_image_load, Toast.LENGTH_LONG).show();
                        return;
                    }
                    /* we want to crop */
                    if (fragment != null) {
                        startCrop(fragment, uri, imageLoadCallback);
                    } else {
                        startCrop(activity, uri, imageLoadCallback);
                    }
                }
            } catch (IOException e) {
                showLoadError(activity);
            }
        } else if (requestCode == 7347 && resultCode == Activity.RESULT_OK) {
            /* scale the cropped photo down to the maximum size */
            final Uri croppedUri = data.getParcelableExtra("photoPath");
            try {
                final ImageInfo imageInfo = PhotoFileUtil.resizeAndSave(croppedUri, croppedUri.getPath(), imageLoadCallback.getMaxSize(), activity);
                if (imageInfo != null) {
                    imageLoadCallback.onImageLoaded(croppedUri, imageInfo);
                } else {
                    showLoadError(activity);
                }
            } catch (final IOException e) {
                Toast.makeText(activity, AppResources.Strings.photo_picker_error_image_crop, Toast.LENGTH_LONG).show();
                Logger.error("PhotoPickerUtils", "scaleRotateAndSaveBitmap", e);
            }
        }
    }

    static void startCrop(final Activity activity, final Uri sourceUri, final ImageLoadCallback callback) {
        // Output names come from createImageFile, which makes a new timestamped path inside the
        // app's external pictures directory.
        final String filename = createImageFile(activity, callback.getPrefix());
        final Intent cropIntent = CropIntentFactory.createIntent(activity, sourceUri, Uri.fromFile(new File(filename)));
        activity.startActivityForResult(cropIntent, 7347);
    }

    static void startCrop(final Fragment fragment, final Uri sourceUri, final ImageLoadCallback callback) {
        final FragmentActivity activity = fragment.getActivity();
        final String filename = createImageFile(activity, callback.getPrefix());
        final Intent cropIntent = CropIntentFactory.createIntent(activity, sourceUri, Uri.fromFile(new File(filename)));
        fragment.startActivityForResult(cropIntent, 7347);
    }

    private static void showLoadError(final Activity activity) {
        Toast.makeText(activity, AppResources.Strings.photo_picker_error_image_load, Toast.LENGTH_LONG).show();
    }

    public static File getLastAddedPhotoFile(final Context context) {
        // The same fixed path is used for every capture; prepareLastAddedPhotoFile resets it
        // before each camera launch.
        return new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "last_added_photo.jpg");
    }

    private static void checkAuthority(Context context) {
        final String authority = context.getString(AppResources.Strings.flavor_contentprovider_photo);
        // Fails fast with an exception when the authority string resource still contains
        // "OverrideMe", before any picker starts.
        if (authority.contains("OverrideMe")) {
            throw new RuntimeException("photo content-provider authority not overridden (" + authority + ")");
        }
    }

    private static String createImageFile(final Context context, final String prefix) {
        final File directory = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // The timestamp has a resolution of one second, so two calls with the same prefix in the
        // same second produce the same path.
        final String fileName = prefix + new SimpleDateFormat("yyyy-MM-dd_HH_mm_ss").format(new Date(System.currentTimeMillis())) + ".jpg";
        return new File(directory, fileName).getAbsolutePath();
    }

    private static Intent createCaptureIntent(final Context context) {
        prepareLastAddedPhotoFile(context);
        final Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera is told to write to the provider's content URI rather than return a
        // thumbnail.
        putOutputExtra(cameraIntent);

        // Ensure that there's a camera activity to handle the intent
        if (cameraIntent.resolveActivity(context.getPackageManager()) != null) {
            return cameraIntent;
        }
        return null;
    }

    private static Intent createChooserIntent(final Context context, String cameraTitle) {
        final List<Intent> cameraIntents = new ArrayList<>();
        prepareLastAddedPhotoFile(context);
        final Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        captureIntent.setFlags(captureIntent.getFlags() | Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        // Builds one explicit copy of the capture intent per camera activity, each with the output
        // extra and the read/write grant flags. These are offered next to the gallery pick in the
        // chooser.
        for (ResolveInfo res : queryCameraActivities(context, captureIntent)) {
            final String packageName = res.activityInfo.packageName;
            final Intent intent = new Intent(captureIntent);
            putOutputExtra(intent);
            intent.setComponent(new ComponentName(res.activityInfo.packageName, res.activityInfo.name));
            intent.setPackage(packageName);
            cameraIntents.add(intent);
        }

        final Intent galleryIntent = new Intent();
        galleryIntent.setType("image/*");
        galleryIntent.setAction(Intent.ACTION_PICK);

        final Intent chooserIntent = Intent.createChooser(galleryIntent, cameraTitle);
        // An empty array is passed when no camera activity is found, leaving only the gallery
        // choice.
        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, cameraIntents.toArray(new Parcelable[]{}));
        return chooserIntent;
    }

    private static List<ResolveInfo> queryCameraActivities(final Context context, final Intent intent) {
        final PackageManager packageManager = context.getPackageManager();
        return packageManager.queryIntentActivities(intent, 0);
    }

    private static void putOutputExtra(final Intent intent) {
        intent.putExtra(MediaStore.EXTRA_OUTPUT, PhotoContentProvider.contentUri);
    }

    @SuppressFBWarnings(
            value = "RV_RETURN_VALUE_IGNORED_BAD_PRACTICE",
            justification = "File gets deleted and re-created. No issue if it doesn't exist."
    )
    private static void prepareLastAddedPhotoFile(final Context context) {
        // Any previous capture is deleted and an empty file is created, so a stale photo is not
        // picked up as the new result. Failures are ignored.
        File file = getLastAddedPhotoFile(context);
        if (file.exists()) {
            file.delete();
        }
        try {
            file.createNewFile();
        } catch (IOException e) {
            /* ignored */
        }
    }
}
