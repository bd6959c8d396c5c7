/*
 * Scans synced items and records an error-reporter event for each item whose resource has no
 * creation_application relationship data. checkEntities walks the list, hasCreationApplication
 * inspects one resource, and reportMissingCreationApplication sends the event tagged with the
 * entity type.
 */
package app.core;

import android.support.annotation.VisibleForTesting;

import com.dradatro.android.network.base.data.Data;
import com.dradatro.android.network.base.data.Relationship;
import com.dradatro.android.network.base.data.Relationships;
import com.dradatro.android.network.base.data.Resource;

import java.util.List;
import java.util.Map;

/**
 * Checks synced entities for a creation application.
 */
public final class SampleSyncHelper {

    /**
     * Single shared instance. The private constructor prevents creating others.
     */
    public static final SampleSyncHelper INSTANCE = new SampleSyncHelper();

    private SampleSyncHelper() {
    }

    /**
     * Reports the type of every entity in the list that has no creation application.
     *
     * @param entitiesToCheck - List of entities to check
     */
    public final void checkEntities(final List<SyncItem> entitiesToCheck) {
       // The list must not be null. Each entity lacking the relationship is reported separately,
       // so three entities of one type produce three events.
       for (SyncItem entity : entitiesToCheck) {
            Resource entityResource = entity.getEntity();
            boolean hasCreationApplication = hasCreationApplication(entityResource);
            if (!hasCreationApplication) {
                String type = entity.getEntity().getType();
                reportMissingCreationApplication(type);
            }
        }

    }
    /**
     * Returns true only when relationships, their map, a "creation_application" entry, its data
     * list, and that list's first element all exist. Any missing step yields false. A non-null
     * first element is enough, even if later elements are null.
     */
    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    public final boolean hasCreationApplication(Resource<?> entity) {
        List<Data> value;
        boolean hasCreationApplication;
        Relationships relationships = entity.getRelationships();
        Map relationship;
        Relationship creationApplication;
        // The assignments inside the condition run left to right and stop at the first null,
        // because && short-circuits.
        if (relationships != null && (relationship = relationships.getRelationship()) != null && (creationApplication = (Relationship)relationship.get("creation_application")) != null) {
            value = creationApplication.getData();
        } else {
            value = null;
        }

        if (value != null && !value.isEmpty() && value.get(0) != null) {
            hasCreationApplication = true;
        } else {
            hasCreationApplication = false;
        }

        return hasCreationApplication;
    }

    private final void reportMissingCreationApplication(String missingCreationApplication) {
        // The event name and attribute keys are fixed, and only the entity type varies between
        // events.
        ErrorReporter.recordEvent("rt_entity_sync_status", new KeyValuePair("rt_service_name", "samples"), new KeyValuePair("rt_missing_creation_application", missingCreationApplication));
    }
}
