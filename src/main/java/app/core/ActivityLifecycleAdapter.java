/*
 * Implements every LifecycleHandler method with an empty body, so a subclass overrides
 * only the callbacks it needs and gets no-ops for the rest.
 */
package app.core;

import android.app.Activity;

public class ActivityLifecycleAdapter implements LifecycleHandler {
    @Override
    public void onActivityCreated(Activity activity) {

    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }
}
