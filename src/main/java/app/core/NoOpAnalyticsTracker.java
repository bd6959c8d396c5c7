/*
 * Implements every AnalyticsTracker2 method with an empty body, so callers can track, set up
 * reporting or show alerts without checks, and nothing is recorded or displayed.
 */
package app.core;

import android.app.Activity;
import android.content.Context;

import java.util.Map;

/**
 * Analytics tracker whose methods intentionally do nothing.
 *
 */
public class NoOpAnalyticsTracker implements AnalyticsTracker2
{
    @Override
    public void trackScreen(Context ctx, String screenName)
    {
        //No-op
    }

    @Override
    public void trackDimension(Context ctx, int slot, String value)
    {
        //No-op
    }

    @Override
    public void setCustomMetric(Context ctx, int slot)
    {
        //No-op
    }

    @Override
    public void setExceptionReporting(Context ctx, int slot, boolean reportuncaughtExceptions,
                                      String appId, boolean dryRun)
    {
        //No-op
    }

    @Override
    public void dispatchHits(Context ctx)
    {
        //No-op
    }

    /**
     * Alerts handed over by AnalyticsEventQueue are dropped here, so the user sees no message
     * while this tracker is in use.
     */
    @Override
    public void showMessage(Activity activity, AlertEvent alert)
    {
        //No-op
    }

    @Override
    public void trackEvent(Context ctx, String screenName, String category, String label, Long value)
    {
        //No-op
    }

    @Override
    public void trackEventWithProperties(Context ctx, String screenName, String category, Map<String, String> properties)
    {
        //No-op
    }
}
