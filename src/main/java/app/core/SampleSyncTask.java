/*
 * One resource type inside a SyncSession: its local store, the factory of its upload calls and
 * its conflict resolver. Tasks upload in ascending priority.
 */
package app.core;

import android.support.annotation.NonNull;

import com.dradatro.android.network.sample.data.base.SampleAttributes;

/**
 * Ordering uses priority alone, so two different tasks with equal priority compare as 0. Their
 * relative order then depends on the sort used.
 */
public final class SampleSyncTask<T extends SampleAttributes> implements Comparable<SampleSyncTask<?>> {
    private final int priority;
    private final String type;
    private final ResourceStore<T> storage;
    /**
     * The wildcard type is unrelated to T, so the call factory's type is not checked against the
     * store's type.
     */
    private final UploadCallFactory<?> api;
    private final ConflictResolver<T> resolver;

    public SampleSyncTask(int priority, @NonNull String type, @NonNull ResourceStore<T> storage, @NonNull UploadCallFactory<?> api, @NonNull ConflictResolver<T> resolver) {
        this.priority = priority;
        this.type = type;
        this.storage = storage;
        this.api = api;
        this.resolver = resolver;
    }

    public int getPriority() {
        return priority;
    }

    public String getType() {
        return type;
    }

    public ResourceStore<T> getStorage() {
        return storage;
    }

    public UploadCallFactory<?> getApi() {
        return api;
    }

    public ConflictResolver<T> getResolver() {
        return resolver;
    }

    @Override
    public int compareTo(@NonNull SampleSyncTask<?> other) {
        // Integer.compare avoids the overflow a subtraction could hit. For priorities 1 and 3 it
        // returns a negative number, so priority 1 sorts first.
        return Integer.compare(priority, other.priority);
    }
}
