/*
 * Base for analytics events that captures the name, value, category and a creation timestamp. It
 * builds an owned parameter map from the caller's map, adding an encoded "analog" entry for valid
 * events, and subclasses supply the validity, type and priority rules.
 */
package app.core;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

public abstract class Event {
    protected final String              category;
    protected final String              name;
    protected final double              timestamp;
    protected final double              value;
    protected final Map<String, String> params;

    public Event(Context context, String name, double value, String category, Map<String, String> params) {
        this.name = name;
        // The timestamp is in seconds with a fraction kept, so 1234 ms becomes 1.234.
        this.timestamp = (double)System.currentTimeMillis() / 1000.0D;
        this.value = value;
        this.category = category;
        // Copying into a new map keeps later changes to the caller's map from reaching this event.
        Map<String, String> newParams = new HashMap();
        if(params != null && !params.isEmpty()) {
            newParams.putAll(params);
        }

        // isValid is a subclass method called while this constructor is still running, before any
        // subclass fields are set.
        if(this.isValid()) {
            newParams.put("analog", AdLogger.encode(AnalogData.get()));
        }

        this.params = copyNonNull(newParams);
    }

    public Event(String name, double value, String category, Map<String, String> params) {
        this((Context)null, name, value, category, params);
    }

    // Drops entries whose value is null.
    private static Map<String, String> copyNonNull(Map<String, String> map) {
        HashMap newMap = new HashMap();
        Iterator iterator = map.entrySet().iterator();

        while(iterator.hasNext()) {
            Entry entry = (Entry)iterator.next();
            String key = (String)entry.getKey();
            String value = (String)entry.getValue();
            if(value != null) {
                newMap.put(key, value);
            }
        }

        return newMap;
    }

    public Map<String, String> getParams() {
        return this.params;
    }

    public String getCategory() {
        return this.category;
    }

    public double getValue() {
        return this.value;
    }

    public String getName() {
        return this.name;
    }

    public abstract boolean isValid();

    public abstract String getType();

    public double getTimestamp() {
        return this.timestamp;
    }

    public abstract Timing getPriority();

    public final boolean hasName() {
        return !TextUtils.isEmpty(this.name);
    }

    /**
     * True only when the subclass's getPriority returns Timing.IMMEDIATE.
     */
    public final boolean isImmediate() {
        return this.getPriority() == Timing.IMMEDIATE;
    }
}
