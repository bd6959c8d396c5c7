/*
 * Implemented by the application to hear when the app as a whole comes to the foreground (its
 * first activity starts) or goes to the background (its last started activity stops); ActivityTracker
 * calls it.
 */
package app.core;

public interface ApplicationLifecycleListener {
	void onAppEntersForeground();

	void onAppEntersBackground();

}
