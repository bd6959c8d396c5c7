/*
 * Started by EventBus2.initialize when the CRM configuration asks for it: from then on every
 * activity that resumes is tagged on the bus as a screen named after the activity's class.
 */
package app.core;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

public final class CrmAutoTracker implements Application.ActivityLifecycleCallbacks {
    private final Application application;
    private final EventBus2 bus;

    public CrmAutoTracker(Application application, EventBus2 bus) {
        this.application = application;
        this.bus = bus;
    }

    public void start() {
        application.registerActivityLifecycleCallbacks(this);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        bus.tagScreen(activity.getClass().getSimpleName());
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
