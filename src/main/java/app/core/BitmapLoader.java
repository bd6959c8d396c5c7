/*
 * Turns a BrowserIcon into an Android image. The icon supplies a Base64 string for the current
 * screen density, which is decoded to bytes and then to a Bitmap; createDrawable wraps that Bitmap
 * in a BitmapDrawable.
 */
package app.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Base64;

public class BitmapLoader {
    public static Bitmap decodeBitmap(Context context, BrowserIcon icon) {
        String base64 = icon.forScale(context.getResources().getDisplayMetrics().density);

        byte[] binaryData = Base64.decode(base64, Base64.DEFAULT);
        // BitmapFactory.decodeByteArray returns null when the bytes are not a decodable image.
        return BitmapFactory.decodeByteArray(binaryData, 0, binaryData.length);
    }

    public static Drawable createDrawable(Context context, BrowserIcon icon) {
        Bitmap bitmap = decodeBitmap(context, icon);
        return new BitmapDrawable(context.getResources(), bitmap);
    }
}
