/*
 * Resource store for application records backed by the app's content provider: transaction control
 * is sent as queries on a transaction URI, replace writes a resource through an ApplicationTable
 * entity, and find reads one back by id.
 */
package app.core;

import android.content.ContentResolver;
import android.content.Context;

import com.dradatro.android.common.contentProvider.BaseContentProvider;
import com.dradatro.android.network.base.data.Resource;
import com.dradatro.android.network.sample.data.applicationsample.ApplicationAttributes;

import java.util.List;

public final class ContentProviderApplicationStore implements ResourceStore<ApplicationAttributes> {
    private final Context context;
    private final ContentResolver contentResolver;

    public ContentProviderApplicationStore(Context context) {
        Preconditions2.checkParameterIsNotNull(context, "context");

        this.context = context;
        // The resolver is fetched once and checked here, so every later transaction call uses the
        // same instance.
        ContentResolver contentResolver = this.context.getContentResolver();
        Preconditions2.checkExpressionValueIsNotNull(contentResolver, "context.contentResolver");
        this.contentResolver = contentResolver;
    }

    @Override
    public void beginTransaction() {
        // The command name travels as the sole selection argument and the returned cursor is
        // discarded; each command is a separate query, so pairing begin with commit or rollback
        // rests with the caller.
        contentResolver.query(BaseContentProvider.CONTENT_URI_TRANSACTION, null, null, new String[]{"beginTransaction"}, null);
    }

    @Override
    public void rollback() {
        contentResolver.query(BaseContentProvider.CONTENT_URI_TRANSACTION, null, null, new String[]{"rollbackTransaction"}, null);
    }

    @Override
    public void commit() {
        contentResolver.query(BaseContentProvider.CONTENT_URI_TRANSACTION, null, null, new String[]{"commitTransaction"}, null);
    }

    @Override
    public void insert(String userId, Resource<ApplicationAttributes> resource) {
        // userId is not used; a null entity from the conversion means nothing is saved and no
        // error is raised.
        ApplicationSchema.ApplicationEntity entity = ApplicationSchema.ApplicationEntity.fromResource(resource);
        if (entity != null) {
            entity.save(this.context);
        }
    }

    @Override
    public void delete(Resource<ApplicationAttributes> resource) {

    }

    @Override
    public void store(Resource<ApplicationAttributes> resource) {
    }

    @Override
    public Resource<ApplicationAttributes> findResource(String userId, String resourceId, String resourceType) {
        // Lookup uses resourceId alone, ignoring userId and resourceType; an absent row yields
        // null rather than an exception.
        ApplicationSchema.ApplicationEntity entity = ApplicationSchema.ApplicationEntity.loadById(this.context, resourceId);
        return entity != null ? entity.toResource() : null;
    }

    @Override
    public void clearPending(String organizationId) {
    }

    @Override
    public boolean isDirty(Resource<ApplicationAttributes> resource) {
        return false;
    }

    @Override
    public void assignNewId(Resource<ApplicationAttributes> resource) {

    }

    @Override
    public List<SyncItem> getPending(String userId, int limit) {
        return java.util.Collections.emptyList();
    }

    @Override
    public void revert(Resource<ApplicationAttributes> resource) {

    }

    @Override
    public int countPending(String userId) {
        return 0;
    }

    @Override
    public void update(Resource<ApplicationAttributes> resource) {
    }

}
