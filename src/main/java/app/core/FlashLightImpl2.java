/*
 * Turns the device torch on or off when a boolean result arrives, using the first camera that
 * reports a flash unit. It relies on camera2 torch control, available from API level M. Camera
 * access failures are logged and otherwise ignored.
 */
package app.core;

import android.annotation.TargetApi;
import android.content.Context;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.Build;

@TargetApi(Build.VERSION_CODES.M)
public class FlashLightImpl2 implements BooleanCallback {

    private CameraManager cameraManager;

    public FlashLightImpl2(Context ctx) {
        this.cameraManager = (CameraManager) ctx.getSystemService(Context.CAMERA_SERVICE);
    }

    @Override
    public void onResult(boolean result) {
        try {
            String[] cameras = cameraManager.getCameraIdList();
            for (String camera : cameras) {
                CameraCharacteristics chars = cameraManager.getCameraCharacteristics(camera);
                Boolean flashAvailable = chars.get(CameraCharacteristics.FLASH_INFO_AVAILABLE);
                // The characteristic can be absent, giving null, which counts as no flash.
                if (flashAvailable != null && flashAvailable) {
                    cameraManager.setTorchMode(camera, result);
                    // Only the first flash-capable camera is switched; later cameras are never
                    // touched.
                    return;
                }
            }
        } catch (CameraAccessException e) {
            Logger.error("FlashLightImplM", "switchFlashlight", e);
        }
    }

}
