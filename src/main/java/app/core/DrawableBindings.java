/*
 * Static helper that sets a drawable on an ImageView, restricted to library use.
 */
package app.core;

import android.graphics.drawable.Drawable;
import android.support.annotation.RestrictTo;
import android.widget.ImageView;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class DrawableBindings {
    public static void setImage(ImageView imageView, Drawable res) {
        imageView.setImageDrawable(res);
    }
}
