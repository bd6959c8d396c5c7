/*
 * Holds one process-wide CPU wake lock in a static field. acquire creates and takes it only when
 * none is held, and release lets it go and clears the field, so the next acquire builds a fresh
 * lock.
 */
package app.core;

import android.content.Context;
import android.os.PowerManager;

public class AlarmWakeLock {

    private static PowerManager.WakeLock wakeLock = null;

    AlarmWakeLock(){

    }

    public static void acquire(Context context) {
        Logger.log("AlarmAlertWakeLock", "Acquiring cpu wake lock");
        // The log line above is written even when this returns early because a lock is already
        // held.
        if (wakeLock != null) return;

        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        // The partial lock keeps the CPU running, ACQUIRE_CAUSES_WAKEUP turns the screen on when
        // it is taken, and ON_AFTER_RELEASE keeps the screen on for a moment after release.
        wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK |
                PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.ON_AFTER_RELEASE, "AlarmAlertWakeLock");
        wakeLock.acquire();
    }


    public static void release() {
        Logger.log("AlarmAlertWakeLock", "Releasing cpu wake lock");
        if (wakeLock != null) {
            wakeLock.release();
            // Clearing the field lets acquire create a new lock later.
            wakeLock = null;
        }
    }
}
