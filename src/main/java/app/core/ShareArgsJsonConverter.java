/*
 * Converts the key/value pairs of a CameraEffectArguments into a JSONObject by looking up a writer
 * for each value's runtime class in a static table that is filled once when the class loads.
 * toJson walks the keys, skips null values, and hands each entry to its writer, which puts it into
 * the one shared JSONObject. A null argument set gives null, and an empty one gives an empty
 * object.
 */
package app.core;

import com.facebook.share.model.CameraEffectArguments;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShareArgsJsonConverter
{
    /**
     * Strategy for one supported value class; each implementation puts value under key in the
     * object it is given.
     */
    public interface ValueWriter
    {
        void write(JSONObject jsonObject, String key, Object value) throws JSONException;
    }

    /**
     * Keyed by exact class and filled only in the static block, so after class load it is only
     * read.
     */
    private static final Map<Class<?>, ShareArgsJsonConverter.ValueWriter> converters = new HashMap<>();

    static
    {
        converters.put(String.class, new ShareArgsJsonConverter.ValueWriter()
        {
            @Override
            public void write(JSONObject jsonObject, String key, Object value) throws JSONException
            {
                jsonObject.put(key, value);
            }
        });
        converters.put(String[].class, new ShareArgsJsonConverter.ValueWriter()
        {
            @Override
            public void write(JSONObject jsonObject, String key, Object value) throws JSONException
            {
                JSONArray jsonArray = new JSONArray();
                // The cast holds because this writer is chosen only for values whose class is
                // exactly String[]; elements become array entries in their original order.
                String[] values = (String[]) value;
                int length = values.length;
                for (int i = 0; i < length; i++) {
                    jsonArray.put(values[i]);
                }
                jsonObject.put(key, jsonArray);
            }
        });
        converters.put(JSONArray.class, new ShareArgsJsonConverter.ValueWriter()
        {
            @Override
            public void write(JSONObject jsonObject, String key, Object value)
                    throws JSONException
            {
                // Registered so that a JSONArray value fails with this specific message instead of
                // the generic unsupported-type one.
                throw new IllegalArgumentException("JSONArray's are not supported in bundles.");
            }
        });
    }

    public static JSONObject toJson(CameraEffectArguments arguments)
            throws JSONException
    {
        if (arguments == null) {
            return null;
        }
        Object jsonObject = new JSONObject();
        Iterator iterator = arguments.keySet().iterator();
        while (iterator.hasNext())
        {
            Object key = (String) iterator.next();
            Object value = arguments.get((String) key);
            // Null values are skipped, so their keys are absent from the result.
            if (value != null)
            {
                // Lookup uses getClass, so any class not registered exactly, for example an
                // Integer, reaches the exception below.
                ShareArgsJsonConverter.ValueWriter writer = (ShareArgsJsonConverter.ValueWriter) converters.get(value.getClass());
                if (writer == null) {
                    throw new IllegalArgumentException("Unsupported type: " + value.getClass());
                }
                writer.write((JSONObject) jsonObject, (String) key, value);
            }
        }
        return (JSONObject) jsonObject;
    }
}
