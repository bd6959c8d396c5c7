/*
 * Turns a sync conflict into a SyncResult that tells the caller what to do with one entity.
 * resolve builds an ErrorKey from the server error's status and code and compares it, in a fixed
 * order, with the ErrorKey.Matchers values. The first equal key picks a private handler, and a key
 * that matches none falls through to resolveDefault. Most handlers only wrap the local database
 * version with cancelSync, invalidate or delete. The new-or-update and update handlers may also
 * write through EntityPersister, and they call the subclass hooks isSameEntity and mergeEntities.
 */
package app.core;

import com.dradatro.android.network.base.data.CommunicationError;
import com.dradatro.android.network.base.data.Resource;
import com.dradatro.android.network.sample.data.base.SampleAttributes;

import java.util.Objects;

/**
 * Subclasses must implement mergeEntities and isSameEntity. Only the new-or-update,
 * update-from-net and update branches call them, so a resolver whose errors never reach those
 * branches never uses them.
 */
public abstract class ConflictResolverBase<T extends SampleAttributes> implements ConflictResolver<T> {

    /**
     * Merges the server and the database version of an entity into the version to update with.
     */
    public abstract Resource<T> mergeEntities(Resource<T> netEntity, Resource<T> dbEntity);

    /**
     * Decides whether both entities represent the same entity.
     *
     * @param netEntity entity coming from the server
     * @param dbEntity  entity coming from database
     * @return true if both entities belong to the same entity
     */
    public abstract boolean isSameEntity(Resource<T> netEntity, Resource<T> dbEntity);

    @Override
    public SyncResult<T> resolve(ConflictData<T> conflictData) {
        // The error is read without a null check, so a ConflictData with no error throws
        // NullPointerException here, before any matcher is tried.
        final CommunicationError error = conflictData.getError();
        // Both the status and the code go into the key that every matcher is compared against.
        final ErrorKey errorKey = new ErrorKey(error.getStatus(), error.getCode());

        // The chain is evaluated top-down and the first equal matcher wins. If two matchers ever
        // return equal keys, only the earlier branch can run. Objects.equals returns false rather
        // than throwing when a matcher returns null.
        return Objects.equals(errorKey, ErrorKey.Matchers.matchCancelSync()) ? resolveCancelSync(conflictData)
                : Objects.equals(errorKey, ErrorKey.Matchers.matchInvalidate()) ? resolveInvalidate(conflictData)
                :
                Objects.equals(errorKey, ErrorKey.Matchers.matchCancelSyncAlt()) ? resolveCancelSyncAlt(conflictData)
                        :
                        Objects.equals(errorKey, ErrorKey.Matchers.matchCancelSyncE()) ? resolveCancelSyncE(conflictData)
                                :
                                Objects.equals(errorKey, ErrorKey.Matchers.matchInvalidateAlt()) ? resolveInvalidateAlt(conflictData)
                                        :
                                        Objects.equals(errorKey, ErrorKey.Matchers.matchDelete()) ? resolveDelete(conflictData)
                                                : Objects.equals(errorKey, ErrorKey.Matchers.matchInvalidateAgain()) ? resolveInvalidateAgain(conflictData)
                                                : Objects.equals(errorKey, ErrorKey.Matchers.matchNewOrUpdate()) ? resolveNewOrUpdate(conflictData)
                                                : Objects.equals(errorKey, ErrorKey.Matchers.matchUpdateFromNet()) ? resolveUpdateFromNet(conflictData)
                                                : Objects.equals(errorKey, ErrorKey.Matchers.matchUpdate()) ? resolveUpdate(conflictData)
                                                : Objects.equals(errorKey, ErrorKey.Matchers.matchCancelSyncF()) ? resolveCancelSyncF(conflictData)
                                                : Objects.equals(errorKey, ErrorKey.Matchers.matchInvalidateDirect()) ? resolveInvalidateDirect(conflictData)
                                                : Objects.equals(errorKey, ErrorKey.Matchers.matchCancelSyncG()) ? resolveCancelSyncG(conflictData)
                                                : Objects.equals(errorKey, ErrorKey.Matchers.matchCancelSyncB()) ? resolveCancelSyncB(conflictData)
                                                : Objects.equals(errorKey, ErrorKey.Matchers.matchCancelSyncC()) ? resolveCancelSyncC(conflictData)
                                                : Objects.equals(errorKey, ErrorKey.Matchers.matchCancelSyncH()) ? resolveCancelSyncH(conflictData)
                                                : Objects.equals(errorKey, ErrorKey.Matchers.matchCancelSyncD()) ? resolveCancelSyncD(conflictData)
                                                : resolveDefault(conflictData);
    }


    /**
     *  Cancels Sync for current entity and returns (local) database version as result
     */
    private SyncResult<T> resolveCancelSync(ConflictData<T> conflictData) {

        // The local version is returned as it is, and nothing is written to the store on this
        // path.
        final SyncResult<T> result = SyncResult.create(SyncResult.SyncAction.cancelSync, conflictData.getDbEntity());

        return result;
    }

    /**
     *  Invalidates current entity and returns (local) database version as result
     */
    private SyncResult<T> resolveInvalidate(ConflictData<T> conflictData) {

        final SyncResult<T> result = SyncResult.create(SyncResult.SyncAction.invalidate, conflictData.getDbEntity());

        return result;
    }

    /**
     *  Cancels Sync for current entity and returns (local) database version as result
     */
    private SyncResult<T> resolveCancelSyncAlt(ConflictData<T> conflictData) {

        // Gives the same result as resolveCancelSync, but it is a separate method, so a change to
        // one does not reach the other branch.
        final SyncResult<T> result = SyncResult.create(SyncResult.SyncAction.cancelSync, conflictData.getDbEntity());

        return result;
    }

    /**
     *  Invalidates current entity and returns (local) database version as result
     */
    private SyncResult<T> resolveInvalidateAlt(ConflictData<T> conflictData) {

        final SyncResult<T> result = SyncResult.create(SyncResult.SyncAction.invalidate, conflictData.getDbEntity());

        return result;
    }

    /**
     *  Deletes entity and returns (local) database version as result
     */
    private SyncResult<T> resolveDelete(ConflictData<T> conflictData) {

        // No persister call happens here, so the deletion is left to whatever consumes the
        // returned SyncResult.
        final SyncResult<T> result = SyncResult.create(SyncResult.SyncAction.delete, conflictData.getDbEntity());

        return result;
    }

    /**
     *  Invalidates current entity and returns (local) database version as result
     */
    private SyncResult<T> resolveInvalidateAgain(ConflictData<T> conflictData) {

        final SyncResult<T> result = SyncResult.create(SyncResult.SyncAction.invalidate, conflictData.getDbEntity());

        return result;
    }

    /**
     * Three outcomes. If there is no server version, the local entity is inserted and
     * createNewId(db) is returned. If the server entity is the same entity, the store is updated
     * with it and update(merge) is returned. Otherwise the server entity is inserted and
     * createNewId(db) is returned.
     */
    private SyncResult<T> resolveNewOrUpdate(ConflictData<T> conflictData) {
        SyncResult<T> result;

        final Resource<T> netEntity = conflictData.getNetEntity();
        final Resource<T> dbEntity = conflictData.getDbEntity();

        // With no server copy there is nothing to compare, so the local entity is persisted and
        // returned with createNewId.
        if (netEntity == null) {
            EntityPersister.INSTANCE.insertEntity(conflictData.getServiceProcessor(), dbEntity);
            result = SyncResult.create(SyncResult.SyncAction.createNewId, dbEntity);
        } else {
            // isSameEntity is called only when a server copy exists, so subclasses never receive a
            // null netEntity here; dbEntity is passed as given.
            if (isSameEntity(netEntity, dbEntity)) {
                // The store is first updated with the server version. The returned result carries
                // the merge instead, so the store and the result can differ until the result is
                // applied.
                EntityPersister.INSTANCE.updateEntity(conflictData.getServiceProcessor(), netEntity);
                result = SyncResult.create(SyncResult.SyncAction.update, mergeEntities(netEntity, dbEntity));
            } else {
                // The server entity is a different record, so it is stored alongside the local one
                // instead of overwriting it, and the local entity is returned with createNewId.
                EntityPersister.INSTANCE.insertEntity(conflictData.getServiceProcessor(), netEntity);
                result = SyncResult.create(SyncResult.SyncAction.createNewId, dbEntity);
            }
        }

        return result;
    }

    private SyncResult<T> resolveUpdateFromNet(ConflictData<T> conflictData) {
        SyncResult<T> result;

        // requireNonNull throws before markForUpdate if the server entity is missing, so nothing
        // is persisted on that failure. getNetEntity is read twice and must give the same non-null
        // value both times.
        EntityPersister.INSTANCE.markForUpdate(conflictData.getServiceProcessor(), Objects.requireNonNull(conflictData.getNetEntity()));
        result = SyncResult.create(SyncResult.SyncAction.update, mergeEntities(Objects.requireNonNull(conflictData.getNetEntity()), conflictData
                .getDbEntity()));

        return result;
    }

    /**
     * Same result as resolveUpdateFromNet, without the markForUpdate call, so only the merged
     * result is produced. It also throws NullPointerException when the server entity is absent.
     */
    private SyncResult<T> resolveUpdate(ConflictData<T> conflictData) {
        SyncResult<T> result;

        result = SyncResult.create(SyncResult.SyncAction.update, mergeEntities(Objects.requireNonNull(conflictData.getNetEntity()), conflictData
                .getDbEntity()));

        return result;
    }


    /**
     *  Invalidates current entity and returns (local) database version as result
     */
    private SyncResult<T> resolveInvalidateDirect(ConflictData<T> conflictData) {
        // Unlike the other invalidate handlers, this one builds its result with the constructor
        // instead of SyncResult.create.
        return new SyncResult<>(SyncResult.SyncAction.invalidate, conflictData.getDbEntity());
    }

    /**
     *  Cancels Sync for current entity and returns (local) database version as result
     */
    private SyncResult<T> resolveCancelSyncB(ConflictData<T> conflictData) {

        final SyncResult<T> result = SyncResult.create(SyncResult.SyncAction.cancelSync, conflictData.getDbEntity());

        return result;
    }

    /**
     *  Cancels Sync for current entity and returns (local) database version as result
     */
    private SyncResult<T> resolveCancelSyncC(ConflictData<T> conflictData) {

        final SyncResult<T> result = SyncResult.create(SyncResult.SyncAction.cancelSync, conflictData.getDbEntity());

        return result;
    }

    /**
     *  Cancels Sync for current entity and returns (local) database version as result
     */
    private SyncResult<T> resolveCancelSyncD(ConflictData<T> conflictData) {

        final SyncResult<T> result = SyncResult.create(SyncResult.SyncAction.cancelSync, conflictData.getDbEntity());

        return result;
    }

    /**
     *  Cancels Sync for current entity and returns (local) database version as result
     */
    private SyncResult<T> resolveCancelSyncE(ConflictData<T> conflictData) {

        final SyncResult<T> result = SyncResult.create(SyncResult.SyncAction.cancelSync, conflictData.getDbEntity());

        return result;
    }

    /**
     *  Cancels Sync for current entity and returns (local) database version as result
     */
    private SyncResult<T> resolveCancelSyncF(ConflictData<T> conflictData) {

        final SyncResult<T> result = SyncResult.create(SyncResult.SyncAction.cancelSync, conflictData.getDbEntity());

        return result;
    }

    /**
     *  Cancels Sync for current entity and returns (local) database version as result
     */
    private SyncResult<T> resolveCancelSyncG(ConflictData<T> conflictData) {

        final SyncResult<T> result = SyncResult.create(SyncResult.SyncAction.cancelSync, conflictData.getDbEntity());

        return result;
    }

    /**
     *  Cancels Sync for current entity and returns (local) database version as result
     */
    private SyncResult<T> resolveCancelSyncH(ConflictData<T> conflictData) {

        final SyncResult<T> result = SyncResult.create(SyncResult.SyncAction.cancelSync, conflictData.getDbEntity());

        return result;
    }
    /**
     * Default conflict resolution behaviour.
     *
     * @param conflictData container object holding relevant data for conflict resolution namely the entity from local db, the entity from the server and additional error
     * @return the determined resolve result
     */
    public SyncResult<T> resolveDefault(final ConflictData<T> conflictData) {
        // Any error key that matches no matcher ends here. It is public and non-final, so a
        // subclass can override it to change the fallback from cancelSync.
        return new SyncResult<>(SyncResult.SyncAction.cancelSync, conflictData.getDbEntity());
    }

}
