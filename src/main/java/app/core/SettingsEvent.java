/*
 * Sticky event SettingsSync posts once the server's app settings are written into RemoteConfig; it
 * carries no data, the new values are read from RemoteConfig.
 */
package app.core;

public class SettingsEvent {
}
