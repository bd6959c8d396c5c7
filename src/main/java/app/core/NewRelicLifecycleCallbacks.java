/*
 * Activity lifecycle callbacks registered when New Relic is enabled: tells the agent's
 * ApplicationStateMonitor when an activity starts and stops, as the agent's own activity
 * instrumentation does.
 */
package app.core;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.newrelic.agent.android.background.ApplicationStateMonitor;

public class NewRelicLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        ApplicationStateMonitor.getInstance().activityStarted();
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        ApplicationStateMonitor.getInstance().activityStopped();
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
