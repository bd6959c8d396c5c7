/*
 * Gets the app's TrackingReporter from the global project configuration.
 */
package app.core;

import com.dradatro.android.common.ProjectConfiguration;
import com.dradatro.android.sleep.config.SleepConfiguration;

public class AnalyticsTracker {
    public static TrackingReporter getTrackingReporter2() {
        // The cast throws ClassCastException if the configuration is not a SleepConfiguration.
        return ((SleepConfiguration)ProjectConfiguration.getInstance()).getTrackingReporter();
    }
}
