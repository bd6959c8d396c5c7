/*
 * The Glide request options the app's image loads start from (Glide's defaults).
 */
package app.core;

import com.bumptech.glide.request.RequestOptions;

public class ImageOptions extends RequestOptions {
}
