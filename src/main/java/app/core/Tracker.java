/*
 * The short tracking facade screens and the start code call (Tracker.getInstance()): events and
 * screen views go to the app's TrackingReporter (AnalyticsTracker); start sends what the
 * reporter still holds for the application.
 */
package app.core;

import android.app.Activity;
import android.content.Context;

public class Tracker {
    private static final Tracker INSTANCE = new Tracker();

    public static Tracker getInstance() {
        return INSTANCE;
    }

    public void start(Context context) {
        AnalyticsTracker.getInstance().dispatchHits(context);
    }

    public void trackEvent(Context context, String category, String action, String label, Long value) {
        AnalyticsTracker.getInstance().trackEvent(context, category, action, label, value);
    }

    public void trackScreenView(Activity activity, String screenName) {
        AnalyticsTracker.getInstance().trackScreen(activity, screenName);
    }

    public void trackPage(Activity activity, String pageName) {
        AnalyticsTracker.getInstance().trackScreen(activity, pageName);
    }
}
