/*
 * The activity lifecycle callbacks DradatroBaseApplication registers: it asks its LifecycleProvider
 * once for the app-wide handlers and, when an activity is created, for that activity's own handlers,
 * and hands every lifecycle step of the activity to both lists (app handlers first). An activity's
 * handlers are dropped when it is destroyed.
 */
package app.core;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.support.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

public class LifecycleObserver implements Application.ActivityLifecycleCallbacks {

    public interface LifecycleProvider {
        List<LifecycleHandler> getActivityHandlers(@Nullable Activity activity);

        List<LifecycleHandler> getAppHandlers();
    }

    private final LifecycleProvider provider;
    /**
     * Fetched lazily on the first lifecycle call and then kept, so the provider is asked for app
     * handlers only once.
     */
    private List<LifecycleHandler> appHandlers;
    /**
     * Weak keys mean an entry never keeps an activity alive, even if its destroy callback never
     * arrives.
     */
    private final WeakHashMap<Activity, List<LifecycleHandler>> activityHandlers = new WeakHashMap<>();

    public LifecycleObserver(LifecycleProvider provider) {
        this.provider = provider;
    }

    /**
     * Builds a fresh list on each call, with app handlers first and then the activity's own;
     * copying keeps addAll from growing the cached appHandlers list.
     */
    private List<LifecycleHandler> handlersOf(Activity activity) {
        if (appHandlers == null) {
            appHandlers = provider.getAppHandlers();
        }
        List<LifecycleHandler> handlers = new ArrayList<>(appHandlers);
        // Null for an activity with no entry, or whose provider returned null; only app handlers
        // are called then.
        List<LifecycleHandler> own = activityHandlers.get(activity);
        if (own != null) {
            handlers.addAll(own);
        }
        return handlers;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // Registers the activity's handlers before dispatching, so they also receive
        // onActivityCreated.
        activityHandlers.put(activity, provider.getActivityHandlers(activity));
        for (LifecycleHandler handler : handlersOf(activity)) {
            handler.onActivityCreated(activity);
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        for (LifecycleHandler handler : handlersOf(activity)) {
            handler.onActivityStarted(activity);
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        for (LifecycleHandler handler : handlersOf(activity)) {
            handler.onActivityResumed(activity);
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        for (LifecycleHandler handler : handlersOf(activity)) {
            handler.onActivityPaused(activity);
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        for (LifecycleHandler handler : handlersOf(activity)) {
            handler.onActivityStopped(activity);
        }
    }

    /**
     * Not forwarded, since LifecycleHandler has no save-state step.
     */
    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        for (LifecycleHandler handler : handlersOf(activity)) {
            handler.onActivityDestroyed(activity);
        }
        // Removed only after dispatch, so the activity's own handlers still receive
        // onActivityDestroyed.
        activityHandlers.remove(activity);
    }
}
