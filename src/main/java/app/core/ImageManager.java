/*
 * Describes one image load: the context, the source (url or resource) and the Glide options.
 * ImageRequests turns it into a Glide request.
 */
package app.core;

import android.content.Context;

import com.bumptech.glide.request.RequestOptions;

public class ImageManager {
    final Context context;
    Object source;
    final RequestOptions options = new RequestOptions();

    private ImageManager(Context context) {
        this.context = context;
    }

    public static ImageManager with(Context context) {
        return new ImageManager(context);
    }

    public static ImageManager getInstance(Context context) {
        return with(context);
    }

    public ImageManager load(String url) {
        this.source = url;
        return this;
    }

    public ImageManager load(int resourceId) {
        this.source = resourceId;
        return this;
    }

    public ImageManager apply(RequestOptions requestOptions) {
        options.apply(requestOptions);
        return this;
    }

    public ImageManager placeholder(int resourceId) {
        options.placeholder(resourceId);
        return this;
    }
}
