/*
 * One conflict of a sync run: the server copy (null when the server has none), the local copy,
 * the server's error, and the SyncSession whose processors store the resource.
 */
package app.core;

import android.support.annotation.Nullable;

import com.dradatro.android.network.base.data.CommunicationError;
import com.dradatro.android.network.base.data.Resource;
import com.dradatro.android.network.sample.data.base.SampleAttributes;

public final class ConflictData<T extends SampleAttributes> {
    private final Resource<T> netEntity;
    private final Resource<T> dbEntity;
    private final CommunicationError error;
    private final SyncSession serviceProcessor;

    /** The server copy may be typed more narrowly than T (e.g. a fetched Resource<? extends T>). */
    @SuppressWarnings("unchecked")
    public ConflictData(@Nullable Resource<? extends T> netEntity, Resource<T> dbEntity, CommunicationError error, SyncSession serviceProcessor) {
        this.netEntity = (Resource<T>) netEntity;
        this.dbEntity = dbEntity;
        this.error = error;
        this.serviceProcessor = serviceProcessor;
    }

    @Nullable
    public Resource<T> getNetEntity() {
        return netEntity;
    }

    public Resource<T> getDbEntity() {
        return dbEntity;
    }

    public CommunicationError getError() {
        return error;
    }

    public SyncSession getServiceProcessor() {
        return serviceProcessor;
    }
}
