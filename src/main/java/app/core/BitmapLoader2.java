/*
 * Loads a drawable resource as a Bitmap (the session graph's pin and marker icons). Written for
 * SleepGraphView's calls; it decodes the resource as the older SleepTraceBackgroundView did.
 */
package app.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class BitmapLoader2 {

    public static Bitmap loadBitmap(Context context, int resId) {
        return BitmapFactory.decodeResource(context.getResources(), resId);
    }
}
