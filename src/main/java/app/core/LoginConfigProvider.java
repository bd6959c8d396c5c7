/*
 * Implemented by the Application to supply the login configuration (an AppStartConfig) that
 * StartActivity, LoginConfigs and LoginTracker read.
 */
package app.core;

public interface LoginConfigProvider {
    AppStartConfig getLoginConfig();
}
