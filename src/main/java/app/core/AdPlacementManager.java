/*
 * Chooses and shows a banner adapter inside a container view, using a map from screen key to an
 * ordered list of AdBannerBase adapters that a subclass builds off the main thread. Until that map
 * arrives, load, resume, pause and destroy calls only set pending flags, and applyAdMap then marks
 * the manager loaded and replays them. Lifecycle calls reach only the adapters under the "*" key
 * whose getPriority() is at most the device API level. onRefresh advances a shared index so the
 * next load tries a later adapter.
 */
package app.core;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.view.ViewGroup;

import com.newrelic.agent.android.instrumentation.AsyncTaskInstrumentation;

import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;

@SuppressLint({"NewApi"})
public abstract class AdPlacementManager implements Navigator {
    private final ViewGroup container;
    // Position in the adapter list where the next search starts. It is shared by all keys and
    // never decreases: onRefresh raises it and loadEligibleAd sets it to the adapter it shows.
    private int currentIndex = 0;
    protected Map<String, List<AdBannerBase>> adAdaptersByKey;
    protected final Context appContext;
    private boolean loaded = false;
    private volatile boolean pendingLoad = false;
    private volatile boolean pendingRefresh = false;
    private volatile boolean pendingPause = false;
    private volatile boolean pendingDestroy = false;

    public AdPlacementManager(ViewGroup adContainer, Context context) {
        this.container = adContainer;
        this.appContext = context.getApplicationContext();
    }

    public void loadAdConfig() {
        fetchAdMapAsync();
    }

    @Override
    public synchronized void onStart() {
    }

    public synchronized void onResume() {
        // Before loading, a resume asks applyAdMap to run onResume when no load is queued; a
        // queued load stays (the screens load, then resume, before the map arrives).
        if (!this.loaded) {
            this.pendingRefresh = true;
            return;
        }
        this.pendingLoad = false;
        this.pendingRefresh = false;
        this.pendingPause = false;
        this.pendingDestroy = false;
        if (this.adAdaptersByKey.containsKey("*")) {
            for (AdBannerBase adapter : this.adAdaptersByKey.get("*")) {
                // getPriority() acts as a minimum API level, so an adapter returning 8 is used on
                // API 8 and above.
                if (adapter.getPriority() <= Build.VERSION.SDK_INT) {
                    adapter.onEnter();
                }
            }
        }
    }

    public synchronized void onPause() {
        if (!this.loaded) {
            this.pendingPause = true;
            return;
        }
        this.pendingPause = false;
        if (this.adAdaptersByKey.containsKey("*")) {
            for (AdBannerBase adapter : this.adAdaptersByKey.get("*")) {
                if (adapter.getPriority() <= Build.VERSION.SDK_INT) {
                    adapter.onExit();
                }
            }
        }
    }

    public synchronized void onDestroy() {
        if (!this.loaded) {
            // A destroy that follows a queued pause cancels both; otherwise the destroy is queued
            // for applyAdMap.
            if (this.pendingPause) {
                this.pendingPause = false;
                this.pendingDestroy = false;
            } else {
                this.pendingDestroy = true;
            }
            return;
        }
        this.pendingDestroy = false;
        if (this.adAdaptersByKey.containsKey("*")) {
            for (AdBannerBase adapter : this.adAdaptersByKey.get("*")) {
                if (adapter.getPriority() <= Build.VERSION.SDK_INT) {
                    adapter.onDismiss();
                }
            }
        }
    }

    @Override
    public synchronized void onRefresh() {
        // Moves past the adapter just shown and posts loadAd to the container's thread, so the
        // search restarts one slot later; for example, after showing index 2 the next load scans
        // from index 3.
        this.currentIndex++;
        this.container.post(new Runnable() {
            @Override
            public void run() {
                AdPlacementManager.this.loadAd();
            }
        });
    }

    public synchronized void loadAd() {
        if (!this.loaded) {
            this.pendingLoad = true;
        } else {
            // The current screen key picks the list. With no match the "*" list is used, and with
            // neither a StaticBanner is shown.
            String key = ActivityUtil2.getCurrentScreen(this.appContext);
            if (this.adAdaptersByKey.containsKey(key)) {
                loadEligibleAd(this.adAdaptersByKey.get(key));
            } else if (this.adAdaptersByKey.containsKey("*")) {
                loadEligibleAd(this.adAdaptersByKey.get("*"));
            } else {
                StaticBanner staticBanner = new StaticBanner("");
                staticBanner.setNavigator(this);
                staticBanner.show(this.container);
            }
        }
    }

    private void fetchAdMapAsync() {
        // createAdMap runs on the thread pool and applyAdMap runs in onPostExecute on the main
        // thread; doInBackground does not read the Context passed in.
        AsyncTask<Context, Void, Map<String, List<AdBannerBase>>> task = new AsyncTask<Context, Void, Map<String, List<AdBannerBase>>>() {
            @Override
            protected Map<String, List<AdBannerBase>> doInBackground(Context... params) {
                return AdPlacementManager.this.createAdMap();
            }

            @Override
            protected void onPostExecute(Map<String, List<AdBannerBase>> map) {
                AdPlacementManager.this.applyAdMap(map);
            }
        };
        Executor executor = AsyncTask.THREAD_POOL_EXECUTOR;
        Context[] params = {this.appContext};
        AsyncTaskInstrumentation.executeOnExecutor(task, executor, params);
    }

    protected abstract Map<String, List<AdBannerBase>> createAdMap();

    // Replays the calls that arrived before the ad map was loaded.
    final void applyAdMap(Map<String, List<AdBannerBase>> adMap) {
        this.loaded = true;
        this.adAdaptersByKey = adMap;
        // Pause and destroy are replayed only after a queued load, and in that order; for example,
        // loadAd then onPause before the map arrives yields loadAd, then onPause.
        if (this.pendingLoad) {
            loadAd();
            if (this.pendingPause) {
                onPause();
            }
            if (this.pendingDestroy) {
                onDestroy();
            }
        } else if (this.pendingRefresh) {
            onResume();
        }
    }

    // Shows the first adapter from the current index that this API level supports.
    private void loadEligibleAd(List<? extends AdBannerBase> adaptersForKey) {
        // If no adapter from currentIndex onward meets the API level, nothing is shown and
        // currentIndex stays unchanged.
        for (int i = this.currentIndex; i < adaptersForKey.size(); i++) {
            AdBannerBase adapter = (AdBannerBase) adaptersForKey.get(i);
            if (adapter.getPriority() <= Build.VERSION.SDK_INT) {
                this.currentIndex = i;
                adapter.setNavigator(this);
                adapter.show(this.container);
                return;
            }
        }
    }
}
