/*
 * Hooks into activity lifecycle callbacks and acts only on resume, where it asks SsoUtil to check
 * and repair the login state.
 */
package app.core;

import android.app.Activity;

public class SsoLifecycleCallbacks implements LifecycleHandler {

    @Override
    public void onActivityCreated(Activity activity) {

    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {

        // Exact class comparison, so a subclass of the main activity does not trigger the check.
        if (LoginCompatUtil.getMainActivityClass() == activity.getClass()) {

            SsoUtil.ensureValidLoginState(activity);
        }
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
