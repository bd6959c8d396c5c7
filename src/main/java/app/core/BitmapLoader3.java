/*
 * Loads a bitmap from a local file path or an HTTPS URL, scaled down so its width roughly fits the
 * screen width. loadBitmap checks the source and downloads HTTPS images to a file through
 * ImageFileDownloader. It then decodes with a power-of-two sample size chosen from the image width
 * and deletes the downloaded copy.
 */
package app.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.webkit.URLUtil;

import com.newrelic.agent.android.instrumentation.BitmapFactoryInstrumentation;

import java.io.File;

public class BitmapLoader3 {

    /**
     * Any HTTPS URL passes without a network check. Every other string, plain http URLs included,
     * is treated as a file path and must exist.
     */
    private static boolean canLoad(Context context, String source) {
        if (context == null || source == null) {
            return false;
        } else if (URLUtil.isHttpsUrl(source)) {
            return true;
        } else {
            File file = new File(source);
            return file.exists();
        }
    }

    private static String resolveSource(Context context, String source) {
        return isHttps(source) ? ImageFileDownloader.download(context, source) : source;
    }

    /**
     * Doubles the sample size while the requested width still fits within half the scaled width.
     * Example: outWidth 1000 with requested 300 goes 1000, 500, so the result is 2 and the
     * decoded width of 500 stays at or above the request. If bounds decoding failed, outWidth is -1
     * and the result stays 1.
     */
    static int calculateSampleSize(BitmapFactory.Options options, int requestedWidth) {
        // Calculate the inSampleSize
        int inSampleSize = 1;
        final int width = options.outWidth;

        int halfWidth = width / inSampleSize;
        while (requestedWidth <= halfWidth / 2) {
            inSampleSize *= 2;
            halfWidth = width / inSampleSize;
        }

        return inSampleSize;
    }

    private static boolean isHttps(String source) {
        return URLUtil.isHttpsUrl(source);
    }

    /**
     * Loads and downsamples a {@link Bitmap} from a local or HTTPS source.
     * A file downloaded for an HTTPS source is deleted afterwards.
     *
     * @param context A {@link Context}.
     * @param source A local or HTTPS path.
     * @return Downsized bitmap of requested image or {@code null} in case of error.
     */
    public static Bitmap loadBitmap(Context context, String source) {
        Bitmap result = null;

        if (canLoad(context, source)) {
            String filename = resolveSource(context, source);

            DeviceInfo deviceInfo = new DeviceInfo(context);
            int width = deviceInfo.getDisplayMetrics().widthPixels;
            result = decodeSampledBitmap(filename, width);

            if (filename != null && isHttps(source)) {
                ImageFileDownloader.deleteFile(filename);
            }
        }

        return result;
    }

    private static Bitmap decodeSampledBitmap(String filename, int requestedWidth) {
        // Decode bitmap bounds only
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactoryInstrumentation.decodeFile(filename, options);

        // Decode bitmap with inSampleSize set
        options.inSampleSize = calculateSampleSize(options, requestedWidth);
        options.inJustDecodeBounds = false;
        return BitmapFactoryInstrumentation.decodeFile(filename, options);
    }
}
