/*
 * Runnable that captures a Context and a string and, when run, passes both to
 * AnalyticsTracker4.track on whatever thread executes it.
 */
package app.core;

import android.content.Context;

final class ContextStringTask implements Runnable {
    private final Context context;
    private final String text;

    ContextStringTask(Context context, String text) {
        this.context = context;
        this.text = text;
    }

    @Override
    public void run() {
        Context context = this.context;
        AnalyticsTracker4.showToast(context, this.text);
    }
}
