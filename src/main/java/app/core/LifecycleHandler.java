/*
 * One handler of activity lifecycle steps, without the Bundle of the framework's callbacks:
 * LifecycleObserver hands every step to the handlers ProjectConfiguration lists (per activity and
 * for the whole app).
 */
package app.core;

import android.app.Activity;

public interface LifecycleHandler {
    void onActivityCreated(Activity activity);

    void onActivityStarted(Activity activity);

    void onActivityResumed(Activity activity);

    void onActivityPaused(Activity activity);

    void onActivityStopped(Activity activity);

    void onActivityDestroyed(Activity activity);
}
