/*
 * Base for sensor trackers: holds the SensorManager and a partial wake lock named after the
 * concrete subclass. start marks the tracker active and acquires the lock, and stop clears the
 * flag and releases it; subclasses register or unregister their listeners and then call these.
 */
package app.core;

import android.content.Context;
import android.hardware.SensorManager;
import android.os.PowerManager;

public abstract class SensorTracker {
    private final SensorManager sensorManager;
    private final PowerManager.WakeLock wakeLock;
    private final String wakeLockTag = String.format("%sWakeLockTag", getClass().getSimpleName());
    private boolean active;
    private final long interval;
    private long lastTimestamp;

    public SensorTracker(Context context, long interval) {
        sensorManager = (SensorManager)context.getSystemService(Context.SENSOR_SERVICE);
        this.interval = interval;

        PowerManager powerManager = (PowerManager)context.getSystemService(Context.POWER_SERVICE);
        wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, wakeLockTag);
        // Not reference counted, so a single stop releases the lock however many times start ran.
        wakeLock.setReferenceCounted(false);

        reset();
    }

    public SensorManager getSensorManager() {
        return sensorManager;
    }

    public SensorTracker start() {
        active = true;
        wakeLock.acquire();
        return this;
    }

    public SensorTracker stop() {
        active = false;
        wakeLock.release();
        return this;
    }

    public boolean isActive() {
        return active;
    }

    public void reset() {
        lastTimestamp = 0L;
    }
}
