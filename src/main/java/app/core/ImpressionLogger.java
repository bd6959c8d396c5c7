/*
 * Logs an impression at most once per instance. logImpression wraps the work in the optional
 * tracker's start and finish calls. It fills a parameter map, first from the optional provider and
 * then from the subclass. It then marks the instance logged and writes a log line through
 * AdLogger.
 */
package app.core;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/** Base impression logger class. */
public abstract class ImpressionLogger {

   private boolean logged;
   private final Context context;

   protected final ImpressionTracker tracker;
   protected final ParamsProvider dataProvider;

   public ImpressionLogger(Context context, ImpressionTracker tracker, ParamsProvider dataProvider) {

      this.context = context;
      this.tracker = tracker;
      this.dataProvider = dataProvider;
   }

   public final void logImpression() {

      // Later calls return at once, so neither the tracker nor fillParams runs again.
      if (logged) return;

      if (tracker != null) {
         tracker.start();
      }

      HashMap<String, String> params = new HashMap<>();

      if (dataProvider != null) {
         dataProvider.fillParams(params);
      }

      // Runs after the provider, so the subclass can overwrite provider keys.
      fillParams(params);

      logged = true;
      AdLogger.log(context, "Impression logged");

      if (tracker != null) {
         tracker.finish();
      }
   }

   /** Customizes the params used to log an impression. */
   protected abstract void fillParams(Map<String, String> params);
}
