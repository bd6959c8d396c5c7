/*
 * Immutable pair of a SyncAction and the Resource it applies to, built either by the constructor
 * or by the static create factory. Both fields are final and are never reassigned after
 * construction.
 */
package app.core;

import android.support.annotation.NonNull;

import com.dradatro.android.network.base.data.Resource;
import com.dradatro.android.network.sample.data.base.SampleAttributes;

public final class SyncResult<T extends SampleAttributes> {
    private final SyncAction action;
    private final Resource<T> resource;

    /**
     * Enumerates the outcomes a sync step can report for a resource.
     */
    public enum SyncAction {
        invalidate,
        update,
        delete,
        createNewId,
        ignore,
        cancelSync
    }

    public SyncResult(@NonNull SyncAction syncAction, @NonNull Resource<T> resource) {
        this.action = syncAction;
        this.resource = resource;
    }

    @NonNull
    public SyncAction getAction() {
        return this.action;
    }

    @NonNull
    public Resource<T> getResource() {
        return this.resource;
    }

    @NonNull
    public static <T extends SampleAttributes> SyncResult<T> create(@NonNull SyncAction syncAction, @NonNull Resource<T> resource) {
        return new SyncResult<>(syncAction, resource);
    }
}
