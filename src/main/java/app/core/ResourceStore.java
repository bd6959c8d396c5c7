/*
 * The local store of one resource type as EntitySync uses it: transactions, the items still to
 * upload, and writing back what the server sent or answered.
 */
package app.core;

import android.support.annotation.Nullable;

import com.dradatro.android.network.base.data.Resource;
import com.dradatro.android.network.sample.data.base.SampleAttributes;

import java.util.List;

public interface ResourceStore<T extends SampleAttributes> {

    void beginTransaction();

    void commit();

    void rollback();

    /** Removes the user's local items that were deleted before they ever reached the server. */
    void clearPending(String userId) throws Exception;

    int countPending(String userId);

    /** Up to limit items of the user still to upload. */
    List<SyncItem> getPending(String userId, int limit);

    /** Stores a resource the server has and the device has not. */
    void insert(String userId, Resource<T> resource) throws Exception;

    /** Overwrites the local copy with the given (server) resource. */
    void store(Resource<T> resource) throws Exception;

    /** Marks the local copy as in sync with the server. */
    void update(Resource<T> resource) throws Exception;

    /** Removes the local copy. */
    void delete(Resource<T> resource) throws Exception;

    /** Gives up the local change: the copy is not uploaded again. */
    void revert(Resource<T> resource) throws Exception;

    /** Gives the local copy a new id, so it is uploaded as a new resource. */
    void assignNewId(Resource<T> resource) throws Exception;

    @Nullable
    Resource<T> findResource(String userId, String resourceId, String resourceType);

    /** True while the local copy has changes not yet uploaded. */
    boolean isDirty(Resource<T> resource);
}
