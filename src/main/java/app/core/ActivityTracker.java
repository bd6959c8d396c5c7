/*
 * Counts the started activities and tells the application (an ApplicationLifecycleListener) when the
 * first one starts (app enters the foreground) and when the last one stops (app enters the
 * background). An activity that is only being recreated for a configuration change does not count
 * as leaving.
 */
package app.core;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

public class ActivityTracker implements Application.ActivityLifecycleCallbacks {
    private int startedCount;
    private boolean inForeground;

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        startedCount++;
        if (!inForeground) {
            inForeground = true;
            if (activity.getApplication() instanceof ApplicationLifecycleListener) {
                ((ApplicationLifecycleListener) activity.getApplication()).onAppEntersForeground();
            }
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (startedCount > 0) {
            startedCount--;
        }
        if (startedCount == 0 && inForeground && !activity.isChangingConfigurations()) {
            inForeground = false;
            if (activity.getApplication() instanceof ApplicationLifecycleListener) {
                ((ApplicationLifecycleListener) activity.getApplication()).onAppEntersBackground();
            }
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
