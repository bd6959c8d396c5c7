package com.dradatro.android.photopicker;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.support.annotation.Nullable;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.io.File;
import java.io.FileNotFoundException;
import java.security.SecureRandom;

import app.core.AppResources;
import app.core.PhotoPickerUtils;

/**
 * A content provider that gives other apps access to the user's last added photo.
 */
public class PhotoContentProvider extends ContentProvider {

    /** Path secret makes file access from unauthorized sources difficult. */
    private String pathSecret;

    /** The photo file */
    private File photoFile;

    /** Content URI of the picture */
    public static Uri contentUri;
    
    @SuppressFBWarnings("ST_WRITE_TO_STATIC_FROM_INSTANCE_METHOD")
    @Override
    public boolean onCreate() {
        // set up content URI
        Context context = getContext();
        pathSecret = String.valueOf(new SecureRandom().nextLong() & Long.MAX_VALUE);
        photoFile = PhotoPickerUtils.getLastAddedPhotoFile(context);
        contentUri = Uri.parse("content://" + context.getResources().getString(AppResources.Strings.flavor_contentprovider_photo) + "/photo/" + pathSecret);

        return true;
    }

    @Nullable
    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
                        String[] selectionArgs, String sortOrder) {
        // not needed
        return null;
    }

    @Nullable
    @Override
    public String getType(Uri uri) {
        // not needed
        return null;
    }

    @Nullable
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // not needed
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // not needed
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection,
                      String[] selectionArgs) {
        // not needed
        return 0;
    }

    @Nullable
    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode)
            throws FileNotFoundException {
        // get pathSecret from URI path
        String uriPathSecret = uri.getLastPathSegment();

        // only return file if pathSecret matches the one from instance creation,
        // otherwise null is returned
        if (pathSecret.equals(uriPathSecret)) {
            return ParcelFileDescriptor.open(photoFile, ParcelFileDescriptor.MODE_READ_WRITE);
        }
        return null;
    }
}
