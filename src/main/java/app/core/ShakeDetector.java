/*
 * Sensor listener that turns accelerometer readings into a running shake count. A reading counts
 * as a shake when its total acceleration is above 3 g. Shakes less than 500 ms after the last
 * counted one are ignored, and the count starts again after more than 2 s without a counted shake.
 */
package app.core;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

public class ShakeDetector implements SensorEventListener {

    public interface ShakeListener {
        void onShake(int shakes);
    }

    public void setShakeListener(ShakeListener volumeShakeListener) {
        listener = volumeShakeListener;
    }

    /**
     * Minimum gap in milliseconds between two counted shakes.
     */
    private static int MIN_INTERVAL = 500;

    private ShakeListener listener;
    private int shakeCount;
    /**
     * Starts at 0, so the first strong reading always passes the gap check and resets the count to
     * 0 before it is incremented.
     */
    private long lastShakeTime;

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (listener == null) return;
        // Expects at least three values (x, y, z), as accelerometer events provide.
        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];

        float gX = x / SensorManager.GRAVITY_EARTH;
        float gY = y / SensorManager.GRAVITY_EARTH;
        float gZ = z / SensorManager.GRAVITY_EARTH;

        // gForce will be close to 1 when there is no movement.
        float gForce = (float) Math.sqrt(gX * gX + gY * gY + gZ * gZ);

        // Example: (20, 20, 9.8) m/s² gives about 2.04, 2.04 and 1.0 g, a magnitude of about 3.05,
        // so it counts as a shake.
        if (gForce > 3) {
            long now = System.currentTimeMillis();
            if (lastShakeTime + getMinInterval()> now) {
                // Readings ignored here do not update lastShakeTime. Counted shakes at 0 ms and
                // 800 ms give counts 1 and 2; a reading at 300 ms is skipped.
                return;
            }
            // reset the shake count after 2 seconds of no shakes
            if (lastShakeTime + 2000 < now) {
                shakeCount = 0;
            }

            lastShakeTime = now;
            shakeCount++;
            // Continuing that example, a shake at 3000 ms is 2200 ms after the last one, so the
            // count resets and the listener gets 1.
            listener.onShake(shakeCount);
        }
    }

    private long getMinInterval() {
        return MIN_INTERVAL;
    }
}
