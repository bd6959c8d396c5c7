/*
 * Tracks a campaign event for a URI action. execute picks a Timing from the URI's priority query
 * parameter, then passes the event name, params and the URI's type parameter to the context's
 * CampaignTracker. This handler offers no callback and returns null for it.
 */
package app.core;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import java.util.Map;

public class PriorityUriAction extends IntentHandler {

    private static final String TAG = PriorityUriAction.class.getSimpleName();

    private final Uri uri;
    private final String eventName;
    private final Map<String, String> params;
    private final Context context;

    public PriorityUriAction(Context context, String eventName, Uri uri, Map<String, String> params) {
        this.context = context;
        this.eventName = eventName;
        this.uri = uri;
        this.params = params;
    }

    @Override
    public JsonEventItem.Callback getCallback() {
        return null;
    }

    @Override
    public void execute() {
        CampaignTracker campaignTracker = CampaignTracker.getInstance(this.context);

        // set default Timing
        Timing timing = Timing.IMMEDIATE;
        String queryParameterPriority = uri.getQueryParameter("priority");
        if (!TextUtils.isEmpty(queryParameterPriority)) {
            try {
                // The priority is an ordinal into Timing.values(), so priority=0 picks the first
                // constant. A non-numeric or out-of-range value throws, and the catch leaves the
                // timing at IMMEDIATE.
                timing = Timing.values()[Integer.valueOf(queryParameterPriority)];
            } catch (Exception ignore) {
            }
        }

        campaignTracker.track(eventName, params, uri.getQueryParameter("type"), timing);
    }
}
