/*
 * Holds the collaborators of an inbox request flow: the config, the request manager, a fresh
 * RequestStore and ArgumentStore, and a Handler bound to the main looper. The constructor checks
 * config and requestManager with Preconditions3 and logs both. A listener can be attached
 * afterwards through setListener.
 */
package app.core;

import android.os.Handler;
import android.os.Looper;

public class RequestController {

    AppLoginParameters listener;
    InboxConfig       config;
    RequestStore           store;
    Handler                mainHandler;
    ArgumentStore          scheduler;

    RequestManager requestManager;

    public RequestController(InboxConfig config, RequestManager requestManager) {
        Preconditions3.checkNotNull(config, "Config must not be null!");
        Preconditions3.checkNotNull(requestManager, "RequestManager must not be null!");
        Logger3.log(
                IdlingResourceType.INBOX,
                "Arguments: config %s, requestManager %s",
                config,
                requestManager
        );

        this.config         = config;
        this.store          = new RequestStore();
        // Runnables posted through this handler run on the Android main (UI) thread, no matter
        // which thread built the controller.
        this.mainHandler    = new Handler(Looper.getMainLooper());
        this.scheduler      = new ArgumentStore();

        this.requestManager = requestManager;
    }

    public void setListener(AppLoginParameters listener) {
        this.listener = listener;
    }
}
