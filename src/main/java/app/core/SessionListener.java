/*
 * Implemented by the Application to supply the APM settings (ApmConfigLoader, ErrorReporter and
 * NewRelicConfigurator read them from the application context).
 */
package app.core;

public interface SessionListener {
    PreferenceStore getPreferenceStore();
}
