/*
 * Converts lists of trace elements to and from JSON through one shared Gson instance, whose
 * adapter for the base type dispatches each element by its type tag. Subclasses supply getType(),
 * which is copied into a field so the tag appears in the output. Each element also carries a
 * timestamp that is set separately.
 */
package com.dradatro.android.contentProvider.sample.tables.eventtrace;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.newrelic.agent.android.instrumentation.GsonInstrumentation;

import java.lang.reflect.Type;
import java.util.List;

import app.core.AnnotationExclusionStrategy;
import app.core.JsonFieldExclusionStrategy;

public abstract class EventTraceElement {

    protected static final String JSON_TAG_TYPE = "type";

    /**
     * Registered for EventTraceElement so that list elements, which are declared as the base type,
     * pass through EventTraceSerializer instead of plain reflection.
     */
    private static final Gson gson = new GsonBuilder()
        .registerTypeAdapter(EventTraceElement.class, new EventTraceSerializer())
        .addDeserializationExclusionStrategy(new AnnotationExclusionStrategy())
        .addSerializationExclusionStrategy(new JsonFieldExclusionStrategy())
        .create();
    private static final Type listTypeToken = new TypeToken<List<EventTraceElement>>() {}.getType();

    private long timestamp;

    /**
     * Filled in while the base constructor runs, so a getType() override must not depend on
     * subclass fields; returning a constant is fine.
     */
    private final String type = getType();

    protected EventTraceElement() {
    }

    public abstract String getType();

    public final long getTimestamp() {
        return timestamp;
    }

    public final void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public static final String toJson(List<? extends EventTraceElement> list) {
        return GsonInstrumentation.toJson(gson, list, listTypeToken);
    }

    public static final List<EventTraceElement> parseTrace(String trace) {
        return GsonInstrumentation.fromJson(gson, trace, listTypeToken);
    }
}
