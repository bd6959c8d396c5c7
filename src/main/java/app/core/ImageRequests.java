/*
 * Turns an ImageManager description into a Glide request: a drawable request to put into a view,
 * or a future of the cached file.
 */
package app.core;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.FutureTarget;

public final class ImageRequests {
    private ImageRequests() {
    }

    public static RequestBuilder<Drawable> load(ImageManager image) {
        return Glide.with(image.context).load(image.source).apply(image.options);
    }

    /** Downloads the image into Glide's cache and gives the cached file. */
    public static FutureTarget<java.io.File> toFile(ImageManager image) {
        return Glide.with(image.context).asFile().load(image.source).apply(image.options).submit();
    }

    /** Lets Glide release memory for the given trim level (Application.onTrimMemory). */
    public static void trimMemory(Context context, int level) {
        Glide.get(context).trimMemory(level);
    }

    /** Clears Glide's memory caches (Application.onLowMemory). */
    public static void clear(Context context) {
        Glide.get(context).clearMemory();
    }
}
