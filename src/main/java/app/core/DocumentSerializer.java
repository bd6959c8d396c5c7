/*
 * Writes a document object back out as a JSON object with data, included, meta and jsonapi
 * members, omitting any that are null. Whether data is written as a list or a single resource
 * depends on the document's hasManyData flag. Resources and the other members are serialized
 * through the Gson context, so the registered adapters control their inner shape.
 */
package app.core;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.google.gson.reflect.TypeToken;
import com.dradatro.android.network.base.data.CommunicationStructure;
import com.dradatro.android.network.base.data.Resource;

import java.lang.reflect.Type;
import java.util.List;

public class DocumentSerializer implements JsonSerializer {

    /**
     * Generic List<Resource> type, so that the context serializes each element as a Resource.
     */
    private final Type listResourceType = new TypeToken<List<Resource>>() {
    }.getType();

    @Override
    public JsonElement serialize(final Object src, final Type typeOfSrc, final JsonSerializationContext context) {
        // The unchecked cast means this serializer must only be registered for
        // CommunicationStructure types.
        return serializeDocument((CommunicationStructure<?, ?, ?, ?>) src, typeOfSrc, context);
    }


    public JsonElement serializeDocument(final CommunicationStructure<?, ?, ?, ?> src,
                                         final Type typeOfSrc,
                                         final JsonSerializationContext context) {
        if (src == null) {
            return null;
        }
        final JsonObject object = new JsonObject();

        // For a to-many document, even an empty list is written, as "data": []. For a to-one
        // document, only the first resource is written, and "data" is left out when the list is
        // null or empty.
        if (src.hasManyData()) {
            object.add("data", context.serialize(src.getData(), listResourceType));
        } else if (src.getData() != null && !src.getData().isEmpty()) {
            object.add("data", context.serialize(src.getData().get(0), Resource.class));
        }

        if (src.getIncluded() != null) {
            object.add("included", context.serialize(src.getIncluded(), listResourceType));
        }

        if (src.getMeta() != null) {
            object.add("meta", context.serialize(src.getMeta()));
        }

        if (src.getJsonApi() != null) {
            object.add("jsonapi", context.serialize(src.getJsonApi()));
        }

        return object;
    }

}
