/*
 * Writes a resource met during conflict resolution into the store of its type, found through the
 * SyncSession's processors by the resource's type.
 */
package app.core;

import com.dradatro.android.network.base.data.Resource;

@SuppressWarnings({"unchecked", "rawtypes"})
public final class EntityPersister {
    public static final EntityPersister INSTANCE = new EntityPersister();

    private EntityPersister() {
    }

    private ResourceStore storeFor(SyncSession session, Resource<?> entity) {
        SampleSyncTask task = session == null || entity == null ? null : (SampleSyncTask) session.getProcessors().get(entity.getType());
        return task == null ? null : task.getStorage();
    }

    public void insertEntity(SyncSession session, Resource<?> entity) {
        ResourceStore store = storeFor(session, entity);
        if (store == null) return;
        try {
            store.insert(String.valueOf(UserProfile.getInstance().userId.get()), entity);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public void updateEntity(SyncSession session, Resource<?> entity) {
        ResourceStore store = storeFor(session, entity);
        if (store == null) return;
        try {
            store.store(entity);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The server copy wins: it replaces the local one. */
    public void markForUpdate(SyncSession session, Resource<?> entity) {
        updateEntity(session, entity);
    }
}
