/*
 * Chooses the concrete class for each trace element from its "type" string, in both directions,
 * and hands the real work back to Gson's context with that class. Only the sleep tag is
 * recognized, and any other tag yields null.
 */
package com.dradatro.android.contentProvider.sample.tables.eventtrace;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

public class EventTraceSerializer implements JsonSerializer<EventTraceElement>, JsonDeserializer<EventTraceElement> {

    @Override
    public EventTraceElement deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        JsonObject obj = json.getAsJsonObject();
        // If the JSON object has no "type" member, get() returns null and getAsString() throws a
        // NullPointerException here.
        String type = obj.get(EventTraceElement.JSON_TAG_TYPE).getAsString();

        if (type.equals(SleepEventTraceElement.JSON_VALUE_TYPE)) {
            return context.deserialize(json, SleepEventTraceElement.class);
        } else {
            return null;
        }
    }

    @Override
    public JsonElement serialize(EventTraceElement src, Type typeOfSrc, JsonSerializationContext context) {
        String type = src.getType();

        if (type.equals(SleepEventTraceElement.JSON_VALUE_TYPE)) {
            // Passing the concrete class rather than the base type stops Gson from routing the
            // call back into this serializer.
            return context.serialize(src, SleepEventTraceElement.class);
        } else {
            return null;
        }
    }
}
