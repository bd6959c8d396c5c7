/*
 * Base for named actions run against an Activity. Subclasses supply the work, a minimum SDK level,
 * cancellation and whether network access is needed, and execute gates doExecute on connectivity.
 */
package app.core;

import android.app.Activity;

public abstract class ConnectedAction {
    protected final String logTag = this.getClass().getSimpleName();
    private final String name;

    public ConnectedAction(String name) {
        this.name = name;
    }

    public final String getName() {
        return this.name;
    }

    public final void execute(Activity activity, ProviderLoader.ProviderCallback handler) {
        if(this.requiresConnection()) {
            if(ActivityUtil2.hasInternetConnection(activity)) {
                this.doExecute(activity, handler);
            } else {
                // Without a connection doExecute never runs and the handler gets error code -100
                // instead.
                handler.onError(-100, "no internet connection!!", new Exception("no internet connection"));
            }
        } else {
            this.doExecute(activity, handler);
        }

    }

    public abstract int getMinSdkVersion();

    protected abstract void doExecute(Activity context, ProviderLoader.ProviderCallback callback);

    protected abstract boolean requiresConnection();

    public abstract void cancel();
}
