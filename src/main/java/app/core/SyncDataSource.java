/*
 * The caller's side of one EntitySync run: whether sync may run, the download query parameters,
 * and the notifications of the run (start, each session downloaded/uploaded, each failure and the
 * final outcome). SleepSessionSyncPolicy implements it; SleepSyncManager forwards through it.
 */
package app.core;

import android.support.annotation.NonNull;

import java.util.Map;

public interface SyncDataSource {

    /** Outcome of a whole sync run, handed to setListener when the run ends. */
    enum SyncListener {
        COMPLETED,
        CANCELLED;

        /** The step of a SyncSession that a failure reported through onSyncResult belongs to. */
        public enum SyncResultCallback {
            SKIPPED,
            DOWNLOAD,
            UPLOAD
        }
    }

    boolean isSyncAllowed();

    /** Called once when a sync run starts. */
    void clear();

    /** Called when a session has downloaded all pages. */
    void onSyncStart(@NonNull SyncSession syncSession);

    /** Called when a session has uploaded all pending items. */
    void onSyncEnd(@NonNull SyncSession syncSession);

    @NonNull
    Map<String, String> buildRequestParams(SyncSession syncSession, String namespace);

    /** Called once when the run has ended, with its outcome. */
    void setListener(@NonNull SyncListener syncListener);

    void onSyncResult(@NonNull SyncSession syncSession, @NonNull SyncStatus syncStatus, @NonNull SyncListener.SyncResultCallback syncResultCallback);
}
