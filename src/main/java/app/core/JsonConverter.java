/*
 * Recursively converts nested Java lists and maps into org.json arrays and objects. toJsonArray
 * and toJsonObject call each other whenever an element or value is itself a List or Map, so any
 * mix of nesting converts in one call. Non-collection values are passed unchanged to org.json.
 */
package app.core;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * JsonConverter
 * Converts a {@link Map} to a {@link JSONObject}.
 */
public class JsonConverter {

    /**
     * Converts a {@link List} to a {@link JSONArray}.
     *
     * @param list {@link List} to be used to create the {@link JSONArray}.
     * @return {@link JSONArray} representing the provided {@link List}.
     */
    public static JSONArray toJsonArray(List<Object> list) {
        Preconditions3.checkNotNull(list, "List must not be null!");

        JSONArray jsonArray = new JSONArray();
        Iterator listIterator = list.iterator();
        while (listIterator.hasNext()) {
            Object item = listIterator.next();

            // Nested collections are converted before insertion; all other elements, including
            // strings and numbers, are put as they are, keeping list order.
            if (item instanceof List) {
                item = toJsonArray((List<Object>) item);
            } else if (item instanceof Map) {
                item = toJsonObject((Map<String, Object>) item);
            }

            jsonArray.put(item);
        }

        return jsonArray;
    }

    /**
     * Converts a {@link Map} to a {@link JSONObject}.
     *
     * @return {@link JSONObject} representing the provided {@link Map}.
     */
    public static JSONObject toJsonObject(Map<String, Object> map) {
        Preconditions3.checkNotNull(map, "Map must not be null!");

        JSONObject jsonObject = new JSONObject();
        try {
            Set<String> keySet = map.keySet();
            Iterator<String> iterator = keySet.iterator();

            while (iterator.hasNext()) {
                String key = iterator.next();
                // Values are read by key lookup; a key mapped to null becomes a put with null,
                // which org.json treats as removing the key, so such entries are absent from the
                // result.
                Object value = map.get(key);

                if (value instanceof Map) {
                    value = toJsonObject((Map<String, Object>) value);
                } else if (value instanceof List) {
                    value = toJsonArray((List<Object>) value);
                }

                jsonObject.put(key, value);
            }
        } catch (JSONException jsonException) {
            // A checked JSONException from put, for values org.json rejects such as non-finite
            // numbers, is rethrown unchecked so callers need no checked handling.
            throw new IllegalArgumentException(jsonException);
        }

        return jsonObject;
    }
}
