/*
 * Sends analytics events for ratings, sleep efficiency, alarms and purchases. Every method first
 * checks ensureGoogleAnalytics and sends nothing if it fails. Event calls go through the inherited
 * trackEvent, and getAppName supplies a pro or lite name.
 */
package app.core;

import android.content.Context;

import com.dradatro.android.common.ProjectConfiguration;
import com.dradatro.android.sleepbetter.lite.R;

public class TrackingReporter extends AnalyticsTracker4 {

    public void trackAppRating(Context context, String value) {
        if (!ensureGoogleAnalytics(context)) return;

        trackEvent(context, "app_rating", "click", value, null);
    }

    public void trackSleepEfficiency(Context context, int sleepEfficiency) {
        if (!ensureGoogleAnalytics(context)) return;

        // Buckets cover 0 to 100 with no gaps. For example 87 falls in {81, 90} and is sent as
        // "81", 3 falls in {2, 5} and is sent as "2", and 100 is sent as "100".
        final int[][] intervals = {
                { 0, 0 }, { 1, 1 }, { 2, 5 }, { 6, 10 }, { 11, 20 }, { 21, 30 }, { 31, 40 }, { 41, 50 }, { 51, 60 }, { 61, 70 }, { 71, 80 }, { 81, 90 }, { 91, 95 }, { 96, 99 }, { 100, 100 }
        };

        // The lower bound of the matching interval is reported as the label
        Long efficiencyLabel = null;
        for (int[] interval : intervals) {
            if (sleepEfficiency >= interval[0] && sleepEfficiency <= interval[1]) {
                efficiencyLabel = (long)interval[0];
                break;
            }
        }

        // Values outside 0 to 100, such as -1 or 105, match no bucket, so no event is sent.
        if (efficiencyLabel == null) {
            return;
        }

        trackEvent(context, "debug", "session.sleep_efficiency", String.valueOf(efficiencyLabel), null);
    }

    public void trackAlarmRang(Context context, boolean hasUnlockRepeats) {
        if (!ensureGoogleAnalytics(context)) return;

        trackEvent(context, "debug", "alarm_rang", hasUnlockRepeats ? "yes" : "no", null);
    }

    public void trackPurchase(Context context, int suffix, String sku) {
        if (!ensureGoogleAnalytics(context)) return;

        // The suffix becomes part of the action, for example suffix 2 gives "purchase.2", with the
        // sku as the label.
        trackEvent(context, "go_pro", "purchase." + suffix, sku, null);
    }

    @Override
    protected String getAppName(Context context) {
        ProjectConfiguration conf = ProjectConfiguration.getInstance();
        // The pro flag of the global configuration picks which app name string is reported.
        String name = conf.isPro() ? context.getString(R.string.flavor_google_analytics_app_name_pro) : context.getString(R.string.flavor_google_analytics_app_name_lite);
        return name;
    }

    public void trackSmartAlarmFired(Context context, int after) {
        if (!ensureGoogleAnalytics(context)) return;

        // The after value is sent unchanged as the label, as a decimal string.
        trackEvent(context, "debug", "smart_alarm_fired", String.valueOf(after), null);
    }

    public void trackGoPro2(Context context, String source) {
        if (!ensureGoogleAnalytics(context)) return;

        trackEvent(context, "go_pro", "trigger", source, null);
    }

    /** A named usage event (a shown screen part or a click) without label. */
    public void trackEvent(Context context, String eventName) {
        if (!ensureGoogleAnalytics(context)) return;

        trackEvent(context, "event", eventName, null, null);
    }

    public void trackRateUsShown(Context context, String origin) {
        if (!ensureGoogleAnalytics(context)) return;

        trackEvent(context, "app_rating", "show", origin, null);
    }

    /** Whether the last session was stopped by hand or by the alarm. */
    public void trackSleepState(Context context, boolean isManual) {
        if (!ensureGoogleAnalytics(context)) return;

        trackEvent(context, "debug", "session.stopped", isManual ? "manual" : "alarm", null);
    }
}
