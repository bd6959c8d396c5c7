/*
 * Reports when the what's-new pages are shown and closed, as events of the app's analytics
 * tracker.
 */
package com.dradatro.android.common.ui.tracking;

import android.content.Context;

import app.core.AnalyticsTracker;

public class WhatsNewTracker {
    private final Context context;

    public WhatsNewTracker(Context context) {
        this.context = context.getApplicationContext();
    }

    public void trackShown() {
        AnalyticsTracker.getInstance().trackEvent(context, "whats_new", "shown", null, null);
    }

    public void trackClosed() {
        AnalyticsTracker.getInstance().trackEvent(context, "whats_new", "closed", null, null);
    }
}
