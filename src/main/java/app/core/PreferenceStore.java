/*
 * The APM/analytics settings the application supplies through SessionListener (AnalyticsConfig is
 * the app's one): app branch, New Relic token and whether tracking is allowed. APM counts as
 * enabled when tracking is allowed and a New Relic token is set.
 */
package app.core;

public abstract class PreferenceStore {
    public abstract String getBranch();

    public abstract String getNewRelicToken();

    public abstract boolean isTrackingEnabled();

    public boolean isEnabled() {
        return isTrackingEnabled() && !StringUtil.isEmpty(getNewRelicToken());
    }
}
