/*
 * Action of type OPEN_LINK that, when executed, logs its uri and opens it together with the url
 * through AdLogger.open and a new LinkHandler.
 */
package app.core;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

public class OpenLinkAction extends IntentHandler {
    private static final String TAG = OpenLinkAction.class.getSimpleName();
    private final Context context;
    private final String url;
    private final Uri uri;

    public OpenLinkAction(Context context, String url, Uri uri) {
        this.context = context;
        this.url = url;
        this.uri = uri;
    }

    @Override
    public JsonEventItem.Type getType() {
        return JsonEventItem.Type.OPEN_LINK;
    }

    @Override
    public void execute() {
        try {
            Log.w("REDIRECTACTION: ", uri.toString());
            AdLogger.open(new LinkHandler(), context, uri, this.url);

        } catch (Exception e) {
            Log.d(TAG, "Failed to open link url: " + uri.toString(), e);
        }

    }
}
