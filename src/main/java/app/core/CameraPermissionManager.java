package app.core;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

import java.io.File;
import java.lang.ref.WeakReference;

/**
 * Asks for the runtime permissions the photo picker needs (camera for capturing, storage for
 * reading a picked file) and resumes the interrupted pick once the host activity forwards the
 * result through {@link PhotoPickerUtils#onRequestPermissionsResult}.
 */
public class CameraPermissionManager {

    public static final CameraPermissionManager INSTANCE = new CameraPermissionManager();

    private static final int REQUEST_CODE_CAMERA = 7348;
    private static final int REQUEST_CODE_READ_STORAGE = 7349;

    /** Pick waiting for the camera permission. */
    private boolean pendingChooser;
    private String pendingCameraTitle;
    private boolean pendingInPlace;
    private WeakReference<Fragment> pendingPickFragment;

    /** Crop waiting for the storage permission. */
    private Uri pendingUri;
    private ImageLoadCallback pendingCallback;
    private WeakReference<Fragment> pendingCropFragment;

    private CameraPermissionManager() {
    }

    /**
     * @return true if the camera may be used now; false if the permission is being requested, in
     * which case the pick is started again when the permission is granted
     */
    public boolean requestCamera(Activity activity, boolean chooser, String cameraTitle, boolean inPlace) {
        return requestCamera(activity, null, chooser, cameraTitle, inPlace);
    }

    public boolean requestCamera(Fragment fragment, boolean chooser, String cameraTitle, boolean inPlace) {
        return requestCamera(fragment.getActivity(), fragment, chooser, cameraTitle, inPlace);
    }

    private synchronized boolean requestCamera(Activity activity, Fragment fragment, boolean chooser, String cameraTitle, boolean inPlace) {
        /* the capture intent needs no permission unless the app itself declares the camera permission */
        if (!PermissionManager.isPermissionInManifest(activity, Manifest.permission.CAMERA)
                || isGranted(activity, PermissionManager.CAMERA_PERMISSION)) {
            return true;
        }
        pendingChooser = chooser;
        pendingCameraTitle = cameraTitle;
        pendingInPlace = inPlace;
        pendingPickFragment = fragment != null ? new WeakReference<>(fragment) : null;
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA}, REQUEST_CODE_CAMERA);
        return false;
    }

    /**
     * @return true if the image cannot be read before the storage permission is granted; the
     * picked image is then processed again once it is
     */
    public synchronized boolean ensureReadable(Activity activity, Fragment fragment, @NonNull Uri uri, ImageLoadCallback callback) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                || !ContentResolver.SCHEME_FILE.equals(uri.getScheme())
                || isAppFile(activity, uri)
                || isGranted(activity, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            return false;
        }
        pendingUri = uri;
        pendingCallback = callback;
        pendingCropFragment = fragment != null ? new WeakReference<>(fragment) : null;
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_CODE_READ_STORAGE);
        return true;
    }

    public void handlePermissionResult(Activity activity, int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == REQUEST_CODE_CAMERA) {
            final boolean chooser;
            final String cameraTitle;
            final boolean inPlace;
            final Fragment fragment;
            synchronized (this) {
                chooser = pendingChooser;
                cameraTitle = pendingCameraTitle;
                inPlace = pendingInPlace;
                fragment = pendingPickFragment != null ? pendingPickFragment.get() : null;
                pendingCameraTitle = null;
                pendingPickFragment = null;
            }
            if (!allGranted(grantResults)) {
                return;
            }
            if (fragment != null) {
                if (fragment.isAdded()) {
                    PhotoPickerUtils.startPicker(fragment, cameraTitle, inPlace);
                }
            } else if (chooser) {
                PhotoPickerUtils.startPicker(activity, cameraTitle, inPlace);
            } else {
                PhotoPickerUtils.startCameraCapture(activity, inPlace);
            }
        } else if (requestCode == REQUEST_CODE_READ_STORAGE) {
            final Uri uri;
            final ImageLoadCallback callback;
            final Fragment fragment;
            synchronized (this) {
                uri = pendingUri;
                callback = pendingCallback;
                fragment = pendingCropFragment != null ? pendingCropFragment.get() : null;
                pendingUri = null;
                pendingCallback = null;
                pendingCropFragment = null;
            }
            if (uri == null || !allGranted(grantResults)) {
                return;
            }
            /* process the picked image again, now that it can be read */
            final Intent data = new Intent().setData(uri);
            if (fragment != null) {
                if (fragment.isAdded()) {
                    PhotoPickerUtils.handleActivityResult(fragment, 7346, Activity.RESULT_OK, data, callback);
                }
            } else {
                PhotoPickerUtils.handleActivityResult(activity, 7346, Activity.RESULT_OK, data, callback);
            }
        }
    }

    private static boolean isGranted(Context context, String permission) {
        return "PERMISSION_NONE".equals(permission)
                || ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    private static boolean allGranted(int[] grantResults) {
        if (grantResults.length == 0) {
            return false;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /** Files in the app's own directories can be read without a permission. */
    private static boolean isAppFile(Context context, Uri uri) {
        final String path = uri.getPath();
        if (path == null) {
            return false;
        }
        final File externalDir = context.getExternalFilesDir(null);
        return path.startsWith(context.getFilesDir().getAbsolutePath())
                || (externalDir != null && path.startsWith(externalDir.getAbsolutePath()));
    }
}
