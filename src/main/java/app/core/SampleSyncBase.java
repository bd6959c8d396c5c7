/*
 * Wraps the app's ContentResolver and turns store operations into queries on BaseContentProvider's
 * transaction URI. The command name is passed as the only selection argument.
 */
package app.core;

import android.content.ContentResolver;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.VisibleForTesting;

import com.dradatro.android.common.contentProvider.BaseContentProvider;
import com.dradatro.android.network.sample.data.base.SampleAttributes;

/**
 * Base class for sample stores; transactions are run as queries on the content provider's transaction URI.
 */
public abstract class SampleSyncBase<T extends SampleAttributes> implements ResourceStore<T> {

    private final ContentResolver contentResolver;
    private static long transactionCount = 0;

    SampleSyncBase(@NonNull Context context) {
        // The application context avoids holding an Activity for the lifetime of the store.
        this.contentResolver = context.getApplicationContext().getContentResolver();
    }

    @Override
    public final void beginTransaction() {
        // Sends "beginTransaction". The returned Cursor is discarded.
        contentResolver.query(BaseContentProvider.CONTENT_URI_TRANSACTION, null, null, new String[]{"beginTransaction"}, null);
        transactionCount++;
    }

    @Override
    public final void commit() {
        // Sends "commitTransaction".
        contentResolver.query(BaseContentProvider.CONTENT_URI_TRANSACTION, null, null, new String[]{"commitTransaction"}, null);
    }

    @Override
    public final void rollback() {
        // Sends "rollbackTransaction".
        contentResolver.query(BaseContentProvider.CONTENT_URI_TRANSACTION, null, null, new String[]{"rollbackTransaction"}, null);
    }

    /** Lower bound of the startTimestamp of sessions to upload: all of them. */
    protected long getSyncStartTime() {
        return 0L;
    }

    @VisibleForTesting(otherwise = VisibleForTesting.PROTECTED)
    public static long getTransactionCount() {
        return transactionCount;
    }

}
