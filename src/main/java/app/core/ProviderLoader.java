/*
 * Loads a map from keys to ordered lists of ConnectedAction on a background AsyncTask, then runs
 * the first usable action for the caller's activity. attach either dispatches at once or, if
 * loading has not finished, parks the activity and a wrapped callback in weak references for
 * onProvidersLoaded to replay. Failures reported through the wrapper advance the shared index and
 * dispatch again, so actions are tried one after another until one succeeds or the list runs out.
 * load must be called before any parked request can be served.
 */
package app.core;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;

import com.newrelic.agent.android.instrumentation.AsyncTaskInstrumentation;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;

/**
 * Loads provider lists per activity in the background and tries them in order.
 */
public abstract class ProviderLoader
{
    /**
     * Marks the position in the list where the next search starts. Each attach call resets it to
     * 0 and failures then advance it; it is shared by every attach call and every key.
     */
    private int index = 0;

    protected Map<String, List<ConnectedAction>> providers;

    private boolean loaded = false;

    /**
     * Set while a request from attach waits for loading to finish; only the most recent such
     * request is kept.
     */
    private boolean pending;

    private WeakReference<Activity> activityRef;

    private WeakReference<ProviderCallback> listenerRef;

    // Keeps the parked wrapper reachable until loading finishes.
    private ProviderCallback pendingListener;

    Context context;

    protected abstract Map<String, List<ConnectedAction>> getProviders(Context context);

    protected abstract boolean isEnabled();

    public ProviderLoader(Context context)
    {
        // Keeps only the application context, so neither the loader nor its background task holds
        // a passed-in Activity.
        this.context = context.getApplicationContext();
    }

    public void load()
    {
        startTask();
    }

    private void startTask()
    {
        LoadTask task = new LoadTask(this);
        Executor executor = AsyncTask.THREAD_POOL_EXECUTOR;
        // This application context becomes params[0] in doInBackground.
        Context[] contexts = {context};

        // dispatch through New Relic's AsyncTask instrumentation
        if(!(task instanceof AsyncTask))
        {
            task.executeOnExecutor(executor, contexts);
        }
        else
        {
            AsyncTaskInstrumentation.executeOnExecutor((AsyncTask) task, executor, contexts);
        }
    }

    private void onProvidersLoaded(Map<String, List<ConnectedAction>> providers)
    {
        // providers are now loaded; serve any request that arrived before
        loaded = true;
        this.providers = providers;

        if(pending)
        {
            pending = false;

            // If the GC has cleared either reference, the parked request is dropped and no
            // callback fires.
            final Activity activity = activityRef.get();
            final ProviderCallback listener = listenerRef.get();
            pendingListener = null;
            if(activity != null && listener != null)
            {
                dispatch(activity, listener);
            }
        }
    }

    public synchronized void attach(final Activity activity, final ProviderCallback callback)
    {
        index = 0;

        // wrap the callback so failures can fall through to the next provider
        ProviderCallback wrapped = new ProviderCallback()
        {
            @Override
            public void onSuccess(ConnectedAction action)
            {
                callback.onSuccess(action);
            }

            @Override
            public void onError(int code, String message, Exception e)
            {
                // when disabled, pass the error straight through
                if(ProviderLoader.this.isEnabled())
                {
                    // -200 means no provider is left; otherwise try the next one
                    if(code == -200)
                    {
                        // While enabled, the caller sees -101 in place of -200; while disabled,
                        // -200 reaches the caller unchanged.
                        callback.onError(-101, message, e);
                    }
                    else
                    {
                        // Passes the wrapper itself, so every later failure also goes through this
                        // same logic.
                        nextProvider(activity, this);
                    }
                }
                else
                {
                    callback.onError(code, message, e);
                }
            }

            @Override
            public void onComplete()
            {
                callback.onComplete();
            }
        };

        // Already loaded: clear any parked request and dispatch right away on the calling thread.
        if(loaded)
        {
            pending = false;
            this.activityRef = null;
            this.listenerRef = null;
            this.pendingListener = null;

            dispatch(activity, wrapped);
        }
        else
        {
            pending = true;
            this.activityRef = new WeakReference<>(activity);
            this.listenerRef = new WeakReference<>(wrapped);
            this.pendingListener = wrapped;
        }
    }

    private void dispatch(Activity activity, ProviderCallback callback)
    {
        // Requires providers to be set. If neither the activity's key nor "*" is present, nothing
        // runs and no callback fires.
        String key = ActivityUtil2.getKey(activity);
        if(providers.containsKey(key))
        {
            tryProviders(providers.get(key), activity, callback);
        }
        // fall back to the wildcard entry
        else if(providers.containsKey("*"))
        {
            tryProviders(providers.get("*"), activity, callback);
        }
    }

    private void tryProviders(List<? extends ConnectedAction> list, Activity activity, ProviderCallback callback)
    {
        // Runs the first action, starting at index, whose getMinSdkVersion() is at most the device SDK
        // level. For example, with SDK 26, index 0 and minimum levels [30, 21, 19]: 30 is skipped, 21
        // runs and index becomes 1. If it fails, index becomes 2 and 19 runs. If that fails too,
        // index becomes 3, the loop finds nothing and onError(-200) follows.
        for(int i = index; i < list.size(); i++)
        {
            ConnectedAction action = list.get(i);

            if(action.getMinSdkVersion() <= Build.VERSION.SDK_INT)
            {
                index = i;
                action.execute(activity, callback);
                return;
            }
        }

        callback.onError(-200, "no more providers", new Exception("no more providers"));
    }

    private void nextProvider(Activity activity, ProviderCallback callback)
    {
        index++;
        dispatch(activity, callback);
    }

    public interface ProviderCallback
    {
        void onSuccess(ConnectedAction action);

        void onError(int code, String message, Exception e);

        void onComplete();
    }

    private class LoadTask extends AsyncTask<Context, Void, Map<String, List<ConnectedAction>>>
    {
        ProviderLoader loader;

        public LoadTask(ProviderLoader loader)
        {
            this.loader = loader;
        }

        @Override
        protected Map<String, List<ConnectedAction>> doInBackground(Context... params)
        {
            // Runs on a worker thread; onPostExecute then delivers the result on the main thread.
            return loader.getProviders(params[0]);
        }

        @Override
        protected void onPostExecute(Map<String, List<ConnectedAction>> actions)
        {
            loader.onProvidersLoaded(actions);
        }
    }
}
