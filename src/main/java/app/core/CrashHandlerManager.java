/*
 * Process-wide singleton that installs CrashExceptionHandler as the default uncaught exception
 * handler at most once, and only when SdkConfig reports crash reporting enabled.
 */
package app.core;

import android.content.Context;
import android.util.Log;

public class CrashHandlerManager {

    private static final String TAG = CrashHandlerManager.class.getName();
    private static volatile CrashHandlerManager instance;
    private static boolean installed = false;
    private Context context;

    private CrashHandlerManager(Context context) {
        this.context = context;
    }

    public static CrashHandlerManager getInstance(Context context) {
        if (instance == null) {
            // Keeps the application context instead of the caller's, which may be an Activity.
            Context applicationContext = context.getApplicationContext();
            synchronized (applicationContext) {
                if (instance == null) {
                    instance = new CrashHandlerManager(applicationContext);
                }
            }
        }

        return instance;
    }

    public synchronized void install() {
        if (!installed) {
            if (SdkConfig.isCrashReportingEnabled(context)) {
                try {
                    Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
                    // The previous default handler is handed to the new one rather than dropped.
                    Thread.setDefaultUncaughtExceptionHandler(new CrashExceptionHandler(handler, context));
                } catch (SecurityException e) {
                    Log.e(TAG, "No permissions to set the default uncaught exception handler", e);
                }
            }

            // Set even when reporting is disabled or setting the handler failed, so later calls
            // never retry within this process.
            installed = true;
        }
    }
}
