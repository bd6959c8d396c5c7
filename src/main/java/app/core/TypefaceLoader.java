/*
 * Loads a typeface from the app's assets (SleepUtils caches the three Roboto faces it styles text
 * with). When the asset can't be read the platform default typeface is used instead, so text
 * still shows.
 */
package app.core;

import android.content.Context;
import android.graphics.Typeface;

public class TypefaceLoader {

    public static Typeface load(Context context, String assetPath) {
        try {
            return Typeface.createFromAsset(context.getAssets(), assetPath);
        } catch (RuntimeException e) {
            Logger.w("TypefaceLoader", "cannot load " + assetPath, e);
            return Typeface.DEFAULT;
        }
    }
}
