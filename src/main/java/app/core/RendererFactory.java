/*
 * Chooses the BooleanCallback implementation by API level: below 23 it is FlashLightImpl, which
 * needs the SurfaceView; otherwise it is FlashLightImpl2, which needs only the Context.
 */
package app.core;

import android.content.Context;
import android.os.Build;
import android.view.SurfaceView;

public class RendererFactory {

    public static BooleanCallback createFlashLight(Context context, SurfaceView surfaceView) {
        if (Build.VERSION.SDK_INT < 23) {
            return new FlashLightImpl(context, surfaceView);
        } else {
            return new FlashLightImpl2(context);
        }
    }
}
