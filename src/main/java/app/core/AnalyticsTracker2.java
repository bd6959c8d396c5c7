/*
 * Contract for the analytics backend: screen views, events with a numeric value or string
 * properties, custom dimensions and metrics by slot, exception reporting setup, alert display and
 * forced dispatch of pending hits.
 */
package app.core;

import android.app.Activity;
import android.content.Context;

import java.util.Map;

/**
 * Interface intended to track important user actions.
 *
 */
public interface AnalyticsTracker2
{
  public void trackScreen(Context ctx, String screenName);

  @Deprecated
  public void showMessage(Activity activity, AlertEvent alert);

  public void trackEvent(Context ctx, String screenName, String actionName, String eventName, Long value);

  public void trackEventWithProperties(Context ctx, String screenName, String actionName, Map<String, String> properties);

  public void trackDimension(Context ctx, int slot, String value);

  public void setCustomMetric(Context ctx, int slot);

  public void setExceptionReporting(Context ctx, int slot, boolean reportuncaughtExceptions, String appId, boolean dryRun);

  /**
   * Force dispatch of pending hits
   */
  public void dispatchHits(Context ctx);
}
