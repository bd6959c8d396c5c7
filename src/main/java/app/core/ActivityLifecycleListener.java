/*
 * Forwards only activity start and stop events to the DradatroBaseApplication instance (its app
 * start/close tracking) and ignores create, resume, pause and destroy. The start call passes the
 * activity; the stop call does not.
 */
package app.core;

import android.app.Activity;

import com.dradatro.android.common.util.DradatroBaseApplication;

public class ActivityLifecycleListener implements LifecycleHandler {

	@Override
	public void onActivityCreated(Activity activity) {
		// ignore
	}

	@Override
	public void onActivityStarted(Activity activity) {
		DradatroBaseApplication.getInstance().onActivityStarted(activity);
	}

	@Override
	public void onActivityResumed(Activity activity) {
		// ignore
	}

	@Override
	public void onActivityPaused(Activity activity) {
		// ignore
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
