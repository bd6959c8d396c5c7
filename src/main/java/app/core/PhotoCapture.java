/*
 * Lets a fragment get a photo from a camera app or an image picker, and exposes it as a file under
 * the app's private shared_images directory with a FileProvider content URI. A launch method first
 * creates an empty target file, records it in photoFile and photoUri, and then starts a chooser.
 * handleActivityResult must later receive that result, either copying the picked content or
 * accepting the camera's output. saveState and restoreState carry photoUri across recreation, so
 * the camera's target file is still known when the result arrives.
 */
package app.core;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PhotoCapture {

    protected final String filePrefix;
    /**
     * Holds the parsed plain file path after a launch, and a FileProvider content URI after a
     * handled result.
     */
    protected       Uri    photoUri;
    protected       File   photoFile;

    public PhotoCapture(String prefix) {
        filePrefix = prefix;
    }

    private static List<ResolveInfo> queryActivities(Context context, Intent intent) {
        return context.getPackageManager().queryIntentActivities(intent, 0);
    }

    private static File createPhotoFile(Context context, String prefix) {
        // The timestamp has one-second resolution, so two calls within the same second produce the
        // same name, and the earlier file is deleted and recreated empty.
        String suffix = (new SimpleDateFormat("_yyyy-MM-dd_HH-mm-ss")).format(new Date(System.currentTimeMillis())) + ".jpg";
        File file = new File(context.getFilesDir().getAbsoluteFile() + File.separator + "shared_images" + File.separator + prefix + suffix);

        try {
            if (file.exists()) {
                file.delete();
            }

            File parent = file.getParentFile();
            if (!parent.exists()) {
                parent.mkdirs();
            }

            file.createNewFile();
        } catch (Exception e) {
            // Failures are only logged and the File is returned anyway, so a caller may get a path
            // with no file behind it.
            Logger.error("AddPhotoUtils", "generatePhotoFile", e);
        }

        return file;
    }

    public void launchChooser(Fragment fragment) {
        // The target file must exist before the intent is built, because buildChooserIntent
        // derives the camera's output URI from it.
        this.photoFile = createPhotoFile(fragment.getContext(), this.filePrefix);
        this.photoUri = Uri.parse(this.photoFile.getPath());
        Intent intent = createChooserIntent(fragment.getActivity().getApplicationContext(), this.photoFile);
        fragment.startActivityForResult(intent, 1337);
    }

    public void launchGallery(Fragment fragment) {
        this.photoFile = createPhotoFile(fragment.getContext(), this.filePrefix);
        this.photoUri = Uri.parse(this.photoFile.getPath());
        // With galleryOnly true the file argument is never read, so an empty File is passed;
        // photoFile is still replaced by a fresh empty file.
        Intent intent = buildChooserIntent(fragment.getContext(), new File(""), true);
        fragment.startActivityForResult(intent, 1337);
    }

    public void saveState(Bundle bundle) {
        // String.valueOf stores the text "null" when no launch has happened yet.
        bundle.putString("photo_uri", String.valueOf(this.photoUri));
        if (this.photoFile != null) {
            bundle.putString("photo_file", this.photoFile.getPath());
        }
    }

    public void restoreState(Bundle bundle) {
        try {
            // After a launch photoUri wraps a plain path, so getPath gives back the same file; any
            // exception is swallowed, which can leave photoUri updated while photoFile keeps its
            // old value.
            this.photoUri = Uri.parse(bundle.getString("photo_uri"));
            String filePath = bundle.getString("photo_file");
            this.photoFile = new File(filePath != null ? filePath : this.photoUri.getPath());
        } catch (Exception e) {
            // Missing or invalid saved state is ignored.
        }

    }

    public boolean handleActivityResult(Context context, int requestCode, int resultCode, Intent data) {
        boolean handled = false;
        // Only the request code used by both launch methods, together with the platform's OK
        // result, is accepted; anything else returns false so the caller can pass the result
        // on.
        if (requestCode == 1337 && resultCode == Activity.RESULT_OK) {
            handled = true;
        }

        if (!handled) {
            return false;
        } else {
            // A data URI means a picker supplied the image: its content is copied into a fresh
            // private file that replaces photoFile, and a content URI is built with the authority
            // from resources; a failed copy or lookup returns false.
            if (data != null && data.getData() != null) {
                Uri uri = data.getData();

                try {
                    if ((this.photoFile = this.copyToFile(context, uri)) == null) {
                        handled = false;
                        return handled;
                    }

                    this.photoUri = FileProvider.getUriForFile(context, context.getString(R.string.flavor_contentprovider_shared_files), this.photoFile);
                    handled = true;
                } catch (Exception e) {
                    handled = false;
                    return handled;
                }
            } else if (this.photoFile.exists() && this.photoFile.length() > 0L) {
                this.photoUri = FileProvider.getUriForFile(context, context.getString(R.string.flavor_contentprovider_shared_files), this.photoFile);
                handled = true;
            }

            return handled;
        }
    }

    private File copyToFile(Context context, Uri uri) throws IOException {
        InputStream input = null;
        OutputStream output = null;
        // Streams the picked content through a 1000-byte buffer into a new timestamped file; read
        // and write errors turn the result into null, while a failure on close propagates as
        // IOException.
        File file = createPhotoFile(context, this.filePrefix);

        try {
            input = context.getContentResolver().openInputStream(uri);
            output = new FileOutputStream(file);
            byte[] buffer = new byte[1000];
            int count;

            // read returns -1 only at end of stream; a 0-byte read writes nothing and the loop
            // continues.
            while ((count = input.read(buffer, 0, buffer.length)) >= 0) {
                output.write(buffer, 0, count);
            }

            output.flush();
        } catch (Exception e) {
            file = null;
        } finally {
            if (input != null) {
                input.close();
            }

            if (output != null) {
                output.close();
            }

        }

        return file;
    }

    public static Intent createChooserIntent(Context context, File file) {
        return buildChooserIntent(context, file, false);
    }

    /**
     * The chooser's main intent is an image PICK; camera apps (unless galleryOnly) and extra
     * GET_CONTENT handlers are attached as additional entries.
     */
    public static Intent buildChooserIntent(Context context, File file, boolean galleryOnly) {
        List<Intent> intents = new ArrayList<>();
        if (!galleryOnly) {
            Uri outputUri = FileProvider.getUriForFile(context, context.getString(R.string.flavor_contentprovider_shared_files), file);
            Intent captureIntent = new Intent("android.media.action.IMAGE_CAPTURE");
            captureIntent.putExtra("output", outputUri);
            // The read and write URI grant flags let the camera write
            // through the content URI.
            captureIntent.setFlags(captureIntent.getFlags() | Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

            for (ResolveInfo info : queryActivities(context, captureIntent)) {
                String packageName = info.activityInfo.packageName;
                Intent cameraIntent = new Intent(captureIntent);
                cameraIntent.putExtra("output", outputUri);
                cameraIntent.setComponent(new ComponentName(info.activityInfo.packageName, info.activityInfo.name));
                cameraIntent.setPackage(packageName);
                // Grants read plus write to this package directly, so it can write the
                // output even when started from the extra entries.
                context.grantUriPermission(info.activityInfo.packageName, outputUri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                intents.add(cameraIntent);
            }
        }

        Intent getContentIntent = new Intent();
        getContentIntent.setType("image/*");
        getContentIntent.setAction("android.intent.action.GET_CONTENT");
        Intent pickIntent = new Intent();
        pickIntent.setType("image/*");
        pickIntent.setAction("android.intent.action.PICK");
        List<ResolveInfo> getContentActivities = queryActivities(context, getContentIntent);
        List<ResolveInfo> pickActivities = queryActivities(context, pickIntent);

        // Add content providers that are not already offered by the pick intent.
        for (ResolveInfo info : getContentActivities) {
            // A GET_CONTENT handler whose package also answers PICK is skipped; for example, an
            // app registering both appears once, through the chooser's own PICK list.
            boolean alreadyListed = false;

            for (ResolveInfo pickInfo : pickActivities) {
                if (info.activityInfo.packageName.equals(pickInfo.activityInfo.packageName)) {
                    alreadyListed = true;
                    break;
                }
            }

            if (!alreadyListed) {
                Intent contentIntent = new Intent(getContentIntent);
                contentIntent.setComponent(new ComponentName(info.activityInfo.packageName, info.activityInfo.name));
                intents.add(contentIntent);
            }
        }

        Intent chooser = Intent.createChooser(pickIntent, context.getString(R.string.choose_photo));
        chooser.putExtra("android.intent.extra.INITIAL_INTENTS", (Parcelable[]) intents.toArray(new Parcelable[0]));
        return chooser;
    }

    public File getPhotoFile() {
        return this.photoFile;
    }

}
