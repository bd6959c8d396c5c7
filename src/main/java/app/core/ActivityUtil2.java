/*
 * Helpers the ad and provider loaders use: network checks before an ad is requested, and the keys
 * under which ad lists are chosen (the activity's class for providers, the screen last tracked by
 * the analytics reporter for banners; both fall back to "*" in the callers).
 */
package app.core;

import android.app.Activity;
import android.content.Context;

public final class ActivityUtil2 {

    private ActivityUtil2() {
    }

    public static boolean isAvailable(Context context) {
        return NetworkUtils.isConnected(context);
    }

    public static boolean hasInternetConnection(Activity activity) {
        return NetworkUtils.isConnected(activity);
    }

    public static String getKey(Activity activity) {
        return activity.getClass().getName();
    }

    public static String getCurrentScreen(Context context) {
        return AnalyticsTracker.getInstance().getCurrentScreen();
    }
}
