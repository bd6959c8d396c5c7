/*
 * Analytics settings held in one lazily created shared instance; branch and token come from
 * ProjectConfiguration and tracking from AppState, read again on every call.
 */
package app.core;

import com.dradatro.android.common.ProjectConfiguration;

public class AnalyticsConfig extends PreferenceStore {
    private static volatile AnalyticsConfig instance;

    public static AnalyticsConfig getInstance() {
        // Double-checked locking: the volatile field lets the second null check inside the lock
        // see a fully built instance.
        if (instance == null) {
            synchronized (AnalyticsConfig.class) {
                if (instance == null) {
                    instance = new AnalyticsConfig();
                }
            }
        }
        return instance;
    }

    @Override
    public String getBranch() {
        return ProjectConfiguration.getInstance().getTargetAppBranch();
    }

    @Override
    public String getNewRelicToken() {
        return ProjectConfiguration.getInstance().getNewrelicApplicationToken();
    }

    @Override
    public boolean isTrackingEnabled() {
        return AppState.getInstance().trackingEnabled.get().booleanValue();
    }
}
