/*
 * Starts one sync run for sleep sessions, timezone samples and application entries. It builds an
 * EntitySync whose listener sets a static running flag on start and clears it, together with the
 * SleepResultRegistry results, listeners and event traces, on finish. A coordinator with per-user
 * preference keys gets one TypeProcessor per sample type, all sharing one SyncClock, and is
 * registered before sync is called. ForwardingSyncListener passes every SyncDataSource call
 * through to the given data source, so the subclass only intercepts start and finish.
 */
package app.core;

import android.content.Context;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;

import com.dradatro.android.entitysync.EntitySync;
import com.dradatro.android.network.sample.data.base.SampleType;

import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class SleepSyncManager {

  private static final AtomicBoolean syncRunning = new AtomicBoolean();

  public static void startSync(@NonNull Context context, @NonNull UserProfile userProfile, @NonNull final SyncDataSource syncDataSource) {
    // Returns at once while an earlier run has reported start and not yet finished.
    if (syncRunning.get()) {
      return;
    }

    final EntitySync entitySync = new EntitySync(userProfile, new ForwardingSyncListener(syncDataSource) {
      @Override
      public void clear() {
        // The flag is set before the data source hears about the start.
        syncRunning.set(true);
        super.clear();
      }

      @Override
      public void setListener(@NonNull SyncDataSource.SyncListener listener) {
        // The data source is told first; only then are the flag and the registry caches cleared.
        super.setListener(listener);
        syncRunning.set(false);
        SleepResultRegistry.clearResults();
        SleepResultRegistry.clearSleepSessions();
        SleepResultRegistry.clearEventTraces();
      }
    });

    final SampleUploadCallFactory syncClock = new SampleUploadCallFactory();

    // E.g. user 42 gives keys such as "42.sampleSyncLastUpdatedAt", keeping each user's sync
    // position apart in the default preferences.
    final String prefs_prefix = String.valueOf(userProfile.userId.getValue()) + ".";
    SyncPreferences store = new SyncPreferences(PreferenceManager.getDefaultSharedPreferences(context), prefs_prefix + "sampleSyncLastUpdatedAt", prefs_prefix + "sampleSyncLastSyncStartedAtLocal", prefs_prefix + "SleepSyncNextPage");
    SampleRemoteSource coordinator = new SampleRemoteSource(store);

    SampleSyncTask sleepSessionProcessor = new SampleSyncTask<>(1, SampleType.SLEEP_SESSION.asString(), new SleepSessionSampleSync(context), syncClock, SyncConflictResolvers.sleepSessionResolver());
    coordinator.registerProcessor(SampleType.SLEEP_SESSION.asString(), sleepSessionProcessor);

    SampleSyncTask timezoneProcessor = new SampleSyncTask<>(1, SampleType.TIMEZONE_SAMPLE.asString(), new TimezoneSampleSync(context), syncClock, SyncConflictResolvers.timezoneResolver());
    coordinator.registerProcessor(SampleType.TIMEZONE_SAMPLE.asString(), timezoneProcessor);

    SampleSyncTask applicationProcessor = new SampleSyncTask<>(1, SampleType.APPLICATION.asString(), new ContentProviderApplicationStore(context), syncClock, SyncConflictResolvers.applicationResolver());
    coordinator.registerProcessor(SampleType.APPLICATION.asString(), applicationProcessor);

    // The coordinator has to be registered before sync runs so all three processors take part.
    entitySync.register(coordinator);

    entitySync.sync();
  }

  public static boolean isSyncRunning() {
    return syncRunning.get();
  }

  static class ForwardingSyncListener implements SyncDataSource {

    private final SyncDataSource delegate;

    /**
     * Private, yet reachable from startSync's anonymous subclass because the class is nested.
     */
    private ForwardingSyncListener(@NonNull SyncDataSource delegate) {
      this.delegate = delegate;
    }

    @Override
    public boolean isSyncAllowed() {
      return delegate.isSyncAllowed();
    }

    @NonNull
    @Override
    public Map<String, String> buildRequestParams(@NonNull SyncSession syncSession, String lastUpdatedAt) {
      return delegate.buildRequestParams(syncSession, lastUpdatedAt);
    }

    @Override
    public void clear() {
      delegate.clear();
    }

    @Override
    public void setListener(@NonNull SyncDataSource.SyncListener listener) {
      delegate.setListener(listener);
    }

    @Override
    public void onSyncResult(@NonNull SyncSession syncSession, @NonNull SyncStatus syncStatus, @NonNull SyncDataSource.SyncListener.SyncResultCallback syncResultCallback) {
      delegate.onSyncResult(syncSession, syncStatus, syncResultCallback);
    }

    @Override
    public void onSyncStart(@NonNull SyncSession session) {
      delegate.onSyncStart(session);
    }

    @Override
    public void onSyncEnd(@NonNull SyncSession session) {
      delegate.onSyncEnd(session);
    }
  }

}
