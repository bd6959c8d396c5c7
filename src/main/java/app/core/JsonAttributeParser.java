/*
 * CRM attributes read from a JSON object string: every top-level key becomes an attribute with its
 * value, and a JSON null becomes a null value. Text that is not a JSON object gives no attributes.
 */
package app.core;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public final class JsonAttributeParser extends CrmAttributes {

    public JsonAttributeParser(String json) {
        super(parse(json));
    }

    private static Map<String, Object> parse(String json) {
        Map<String, Object> map = new LinkedHashMap<>();
        try {
            JSONObject object = new JSONObject(json);
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                Object value = object.get(key);
                map.put(key, value == JSONObject.NULL ? null : value);
            }
        } catch (JSONException e) {
            Logger.warning("JsonAttributeParser", "Stored attributes are not a JSON object: " + e.getMessage());
        }
        return map;
    }
}
