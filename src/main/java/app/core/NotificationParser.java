/*
 * Turns a push payload's string map into a Notification2 only when the payload is flagged as an
 * inbox message, and returns null otherwise. The JSON string under "u" supplies both the sid and
 * the custom data, and it is parsed once for each.
 */
package app.core;

import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class NotificationParser {
    public static Notification2 createNotification(Map<String, String> data) {
        // The flag must be exactly "true"; a null map, a missing key or any other value returns
        // null.
        if (data != null && "true".equals(data.get("inbox"))) {
            String id = data.get("id");
            String sid = null;
            try {
                // A JSONException, for example when "u" has no "sid", is printed and leaves sid
                // null while parsing continues.
                sid = JSONObjectInstrumentation.init(data.get("u")).getString("sid");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            String title = data.get("title");
            String body = data.get("body");
            Map<String, String> customData = null;
            try {
                customData = jsonToMap(JSONObjectInstrumentation.init(data.get("u")));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            JSONObject rootParams = new JSONObject();
            int expirationTime = Integer.MAX_VALUE;
            long receivedAt = System.currentTimeMillis();
            return new Notification2(id, sid, title, body, customData, rootParams, expirationTime, receivedAt);
        }
        return null;
    }

    /**
     * Copies every top-level key with its value as a string, and a null object gives an empty map.
     * A failing getString stops the loop, so the map keeps only the entries read before the
     * failure.
     */
    public static Map<String, String> jsonToMap(JSONObject json) {
        final Map<String, String> map = new HashMap<>();
        try {
            if (json != null) {
                final Iterator<String> keys = json.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    map.put(key, json.getString(key));
                }
            }
        } catch (JSONException ignore) {
        }

        return map;
    }

}
