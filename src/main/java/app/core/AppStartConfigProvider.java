/*
 * Lets the Application hand out the active AppStartConfig.
 */
package app.core;

public interface AppStartConfigProvider {
	AppStartConfig getAppStartConfig();
}
