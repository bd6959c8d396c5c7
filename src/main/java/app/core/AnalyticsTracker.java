/*
 * Gets the app's TrackingReporter from the global project configuration.
 */
package app.core;

import com.dradatro.android.common.ProjectConfiguration;
import com.dradatro.android.sleep.config.SleepConfiguration;

public class AnalyticsTracker {
    /** The name under which the screens get the app's TrackingReporter. */
    public static TrackingReporter getInstance() {
        return getTrackingReporter();
    }

    public static TrackingReporter getTrackingReporter() {
        // The cast throws ClassCastException if the configuration is not a SleepConfiguration.
        return ((SleepConfiguration)ProjectConfiguration.getInstance()).getTrackingReporter();
    }
}
