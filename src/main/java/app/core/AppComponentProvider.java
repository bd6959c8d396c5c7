/*
 * Lets implementers supply an AnalyticsTracker3 instance through getSource.
 */
package app.core;

public interface AppComponentProvider {
    AnalyticsTracker3 getSource();
}
