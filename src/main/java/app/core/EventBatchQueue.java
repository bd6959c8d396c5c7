/*
 * Collects event items from any thread in one static list and hands them out as a single JSON
 * array string, emptying the list on each drain. All access to the list is synchronized on the
 * list itself.
 */
package app.core;

import com.newrelic.agent.android.instrumentation.JSONArrayInstrumentation;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class EventBatchQueue {
    private static final List<JsonEventItem> pendingEvents = new ArrayList<>();

    public static String drainAsJson() {
        List<JsonEventItem> itemsCopy;
        synchronized (pendingEvents) {
            // When nothing is queued, the result is an empty string rather than an empty JSON
            // array.
            if (pendingEvents.isEmpty()) {
                return "";
            }

            // Copying and clearing under the lock means items enqueued during serialization wait
            // for the next drain, and toJson runs without holding the lock.
            itemsCopy = new ArrayList<>(pendingEvents);
            pendingEvents.clear();
        }

        JSONArray jsonArray = new JSONArray();
        for (JsonEventItem item : itemsCopy) {
            jsonArray.put(item.toJson());
        }
        return JSONArrayInstrumentation.toString(jsonArray);
    }

    public static void enqueue(JsonEventItem eventItem) {
        synchronized (pendingEvents) {
            pendingEvents.add(eventItem);
        }
    }
}
