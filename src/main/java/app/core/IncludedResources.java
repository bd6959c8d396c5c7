/*
 * The "included" resources of a JSON:API document, never null.
 */
package app.core;

import com.dradatro.android.network.base.data.CommunicationStructure;
import com.dradatro.android.network.base.data.Resource;

import java.util.ArrayList;
import java.util.List;

/**
 * Always returns a new mutable list that belongs to the caller. It is empty when the body or its
 * included list is null, so callers can iterate without null checks.
 */
public final class IncludedResources {
    private IncludedResources() {
    }

    @SuppressWarnings("unchecked")
    public static List<Resource<?>> extract(CommunicationStructure<?, ?, ?, ?> body) {
        List<Resource<?>> result = new ArrayList<>();
        if (body != null && body.getIncluded() != null) {
            // An unchecked cast through List<?>; the elements themselves are not checked here.
            result.addAll((List<Resource<?>>) (List<?>) body.getIncluded());
        }
        return result;
    }
}
