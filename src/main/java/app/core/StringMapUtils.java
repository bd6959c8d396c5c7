/*
 * Converts a parameter map to a string-to-string map for the SDK.
 */
package app.core;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class StringMapUtils {

    /**
     * Values pass through String.valueOf, so a null value becomes "null" and 5 becomes "5"; a null
     * map gives an empty map, and key order is not kept.
     */
    public static final HashMap<String, String> toStringMap(final Map<String, ? extends Object> params) {
        final int size = params != null ? params.size() : 0;
        // Starting capacity is set to the entry count, or 0 for a null map.
        final HashMap<String, String> collection = new HashMap<>(size);
        if (params != null) {
            final Iterator<? extends Map.Entry<String, ? extends Object>> iterator = params.entrySet().iterator();
            while (iterator.hasNext()) {
                final Map.Entry<String, ? extends Object> entry = iterator.next();
                collection.put(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        return collection;
    }
}
