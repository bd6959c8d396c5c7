/*
 * Decides what to do with a resource whose upload or download met a conflict.
 */
package app.core;

import com.dradatro.android.network.sample.data.base.SampleAttributes;

public interface ConflictResolver<T extends SampleAttributes> {

    SyncResult<T> resolve(ConflictData<T> conflictData);
}
