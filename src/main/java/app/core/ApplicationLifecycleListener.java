/*
 * Lets an implementer hand out its TrackingConfig through getConfig.
 */
package app.core;

public interface ApplicationLifecycleListener {
	TrackingConfig getConfig();

}
