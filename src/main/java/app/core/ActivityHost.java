/*
 * Lets loader code reach an activity without keeping it alive: the activity is held weakly, so
 * each accessor returns null, or false for isAttached, once it has been collected.
 */
package app.core;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.LoaderManager;

import java.lang.ref.WeakReference;

public class ActivityHost implements LoaderHost {
	private final WeakReference<FragmentActivity> activityRef;

	public ActivityHost(FragmentActivity activity) {
		this.activityRef = new WeakReference(activity);
	}

	@Override
	public Context getContext() {
		return this.activityRef.get();
	}

	@Override
	public LoaderManager getLoaderManager() {
		FragmentActivity activity = this.activityRef.get();
		return activity == null ? null : activity.getSupportLoaderManager();
	}

	@Override
	public boolean isAttached() {
		FragmentActivity activity = this.activityRef.get();
		// A finishing activity counts as detached, so results are not handed to a screen that is
		// closing.
		return activity != null && !activity.isFinishing();

	}
}
