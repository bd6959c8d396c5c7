/*
 * Keeps one lazily created shared instance holding the current AnalyticsTracker2, which starts as
 * a NoOpAnalyticsTracker until setTracker replaces it.
 */
package app.core;

public class AnalyticsProvider {
    /**
     * Public and writable, so code can replace or clear the shared instance without going through
     * getInstance.
     */
    public static AnalyticsProvider instance;

    public static AnalyticsProvider getInstance() {
        if (instance == null) instance = new AnalyticsProvider();
        return instance;
    }

    private AnalyticsProvider() {
        tracker = new NoOpAnalyticsTracker();
    }

    private AnalyticsTracker2 tracker;

    public void setTracker(AnalyticsTracker2 tracker) {
        this.tracker = tracker;
    }

    /** The current tracker; the name the login and user trackers call it by. */
    public AnalyticsTracker2 getTracker() {
        return tracker;
    }

    public AnalyticsTracker2 getSettings() {
        return tracker;
    }
}
