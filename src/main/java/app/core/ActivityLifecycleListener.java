/*
 * Forwards only activity pause and stop events to the DradatroBaseApplication instance and
 * ignores create, start, resume and destroy. The pause call passes the activity; the stop call
 * does not.
 */
package app.core;

import android.app.Activity;

import com.dradatro.android.common.util.DradatroBaseApplication;

public class ActivityLifecycleListener implements ActivityLifecycleHandler {

	@Override
	public void onActivityCreated(Activity activity) {
		// ignore
	}

	@Override
	public void onActivityStarted(Activity activity) {
		// ignore
	}

	@Override
	public void onActivityResumed(Activity activity) {
		// ignore
	}

	@Override
	public void onActivityPaused(Activity activity) {
		DradatroBaseApplication.getInstance().onActivityPaused(activity);
	}

	@Override
	public void onActivityStopped(Activity activity) {
		DradatroBaseApplication.getInstance().onActivityStopped();
	}

	@Override
	public void onActivityDestroyed(Activity activity) {
		// ignore
	}

}
