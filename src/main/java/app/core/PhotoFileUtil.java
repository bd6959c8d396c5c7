/*
 * Image helpers for the photo picker, all reading through the content resolver. resizeAndSave
 * chains the others: decodeBounds reads only the size, calculateInSampleSize picks a power-of-two
 * sample so decoding stays at or above maxSize, the decoded bitmap is turned upright with
 * getExifRotation and rotateBitmap, scaled exactly to maxSize on its larger side and written as
 * JPEG. isImageFile and isImageLargeEnough use the same bounds-only decode to vet a uri before it
 * is cropped.
 */
package app.core;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Reads, rotates, scales and saves the images handled by the photo picker.
 */
public class PhotoFileUtil {

    /** Smallest width and height in pixels an image must have to be cropped. */
    private static final int MIN_IMAGE_SIZE = 300;

    /**
     * Quality given to Bitmap.compress, on its 0 to 100 scale.
     */
    private static final int JPEG_QUALITY = 90;

    /**
     * ContentResolver.openInputStream can return null; turning that into FileNotFoundException
     * lets callers handle only exceptions.
     */
    public static InputStream openStream(Uri uri, Context context) throws FileNotFoundException {
        final InputStream stream = context.getContentResolver().openInputStream(uri);
        if (stream == null) {
            throw new FileNotFoundException("cannot open " + uri);
        }
        return stream;
    }

    /**
     * Rotation in degrees stored in the image's EXIF orientation tag (90, -180 or 270), 0 if there
     * is none.
     */
    public static int getExifRotation(Uri uri, Context context) {
        try {
            final ExifInterface exif;
            // File uris are read by path on every API level; content uris need the InputStream
            // constructor of ExifInterface, which exists only from Android N.
            if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
                exif = new ExifInterface(uri.getPath());
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                final InputStream stream = openStream(uri, context);
                try {
                    exif = new ExifInterface(stream);
                } finally {
                    stream.close();
                }
            } else {
                // Below Android N a content uri gets no rotation at all.
                return 0;
            }
            switch (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return -180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            // Unreadable EXIF data counts as an upright image instead of failing the caller.
            Logger.w("PhotoFileUtil", "cannot read exif of " + uri, e);
            return 0;
        }
    }

    public static Bitmap rotateBitmap(Bitmap bitmap, int degrees) {
        final Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        // The filter flag smooths the rotated pixels; createBitmap may hand back the source bitmap
        // itself, which callers check before recycling.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    public static boolean isImageFile(Uri uri, Context context) throws IOException {
        final BitmapFactory.Options options = decodeBounds(uri, context);
        // A stream that is not a decodable image leaves outWidth and outHeight at -1, so this is
        // false.
        return options.outWidth > 0 && options.outHeight > 0;
    }

    public static boolean isImageLargeEnough(Uri uri, Context context) throws IOException {
        final BitmapFactory.Options options = decodeBounds(uri, context);
        // Both sides must reach MIN_IMAGE_SIZE; 300 by 299 fails.
        return options.outWidth >= MIN_IMAGE_SIZE && options.outHeight >= MIN_IMAGE_SIZE;
    }

    /**
     * Decodes the image, turns it upright, scales it down so neither side exceeds maxSize and
     * saves it as JPEG to filename, which may be the source file itself.
     *
     * @return the size of the saved image, or null if the source cannot be decoded
     */
    public static ImageInfo resizeAndSave(Uri uri, String filename, int maxSize, Context context) throws IOException {
        final BitmapFactory.Options options = decodeBounds(uri, context);
        // Not an image: null, and no file is written.
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        // Example: a 4000 by 3000 image with maxSize 400 gets sample size 8 and decodes to about
        // 500 by 375.
        options.inSampleSize = calculateInSampleSize(options.outWidth, options.outHeight, maxSize);
        // The second pass decodes pixels, reusing the width, height and sample size from the
        // bounds pass.
        options.inJustDecodeBounds = false;

        Bitmap bitmap;
        // A fresh stream is opened because the bounds pass already consumed and closed the first
        // one.
        final InputStream stream = openStream(uri, context);
        try {
            bitmap = BitmapFactory.decodeStream(stream, null, options);
        } finally {
            stream.close();
        }
        if (bitmap == null) {
            return null;
        }

        final int rotation = getExifRotation(uri, context);
        if (rotation != 0) {
            final Bitmap rotated = rotateBitmap(bitmap, rotation);
            // Recycling only when createBitmap returned a new object keeps the bitmap still in use
            // alive.
            if (rotated != bitmap) {
                bitmap.recycle();
            }
            bitmap = rotated;
        }

        // Continuing the example: 500 by 375 gives scale 0.8 and a 400 by 300 result; images
        // already within maxSize are left at their decoded size.
        final int largestSide = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (largestSide > maxSize) {
            final float scale = (float) maxSize / largestSide;
            // Rounding can reach 0 for very thin images, so each side is kept at least 1 pixel.
            final int width = Math.max(1, Math.round(bitmap.getWidth() * scale));
            final int height = Math.max(1, Math.round(bitmap.getHeight() * scale));
            final Bitmap scaled = Bitmap.createScaledBitmap(bitmap, width, height, true);
            if (scaled != bitmap) {
                bitmap.recycle();
            }
            bitmap = scaled;
        }

        // The output is opened only after the source stream is closed and the bitmap fully in
        // memory, which is what allows filename to be the source file.
        final OutputStream out = new FileOutputStream(filename);
        try {
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, out)) {
                throw new IOException("cannot save image to " + filename);
            }
        } finally {
            out.close();
        }
        // The size is read before recycle, since a recycled bitmap cannot be used.
        final ImageInfo info = new ImageInfo(bitmap.getWidth(), bitmap.getHeight());
        bitmap.recycle();
        return info;
    }

    private static BitmapFactory.Options decodeBounds(Uri uri, Context context) throws IOException {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        final InputStream stream = openStream(uri, context);
        try {
            BitmapFactory.decodeStream(stream, null, options);
        } finally {
            stream.close();
        }
        return options;
    }

    /** Largest power of two that keeps the larger side at or above maxSize. */
    private static int calculateInSampleSize(int width, int height, int maxSize) {
        int inSampleSize = 1;
        // Doubling stops before the larger side divided by the sample would fall below maxSize:
        // 4000 gives 2000, 1000, 500 and stops at 8, since 4000/16 is 250.
        while (Math.max(width, height) / (inSampleSize * 2) >= maxSize) {
            inSampleSize *= 2;
        }
        return inSampleSize;
    }
}
