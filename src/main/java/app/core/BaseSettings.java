/*
 * Owner of the app-wide RemoteConfig: getRemoteConfig gives the same instance on every call, the
 * one SettingsSync fills from the server's app settings.
 */
package app.core;

public final class BaseSettings {
    private static RemoteConfig remoteConfig;

    private BaseSettings() {}

    public static synchronized RemoteConfig getRemoteConfig() {
        if (remoteConfig == null) {
            remoteConfig = new RemoteConfig();
        }
        return remoteConfig;
    }
}
