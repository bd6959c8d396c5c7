/*
 * Base Gson adapter for a single JSON:API resource object, mapping id, type, attributes,
 * relationships and meta to and from a Resource. The resource type string drives every choice:
 * subclasses must supply the attributes class per type, and they may override the custom attribute
 * hooks and the meta class hook. The custom attribute hooks are tried first, and the class lookup
 * is used only when they return null. Relationships are handed to the Gson context, so the adapter
 * registered for Relationships shapes them.
 */
package app.core;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.dradatro.android.network.base.data.Attributes;
import com.dradatro.android.network.base.data.Meta;
import com.dradatro.android.network.base.data.Relationships;
import com.dradatro.android.network.base.data.Resource;

import java.lang.reflect.Type;

public abstract class ResourceAdapter implements JsonDeserializer, JsonSerializer {

    @Override
    public Object deserialize(final JsonElement json, final Type typeOfT, final JsonDeserializationContext context) throws JsonParseException {
        return deserializeResource(json, typeOfT, context);
    }

    @Override
    public JsonElement serialize(final Object src, final Type typeOfSrc, final JsonSerializationContext context) {
        return serializeResource((Resource<?>) src, typeOfSrc, context);
    }

    public final Resource<?> deserializeResource(final JsonElement json, final Type typeOfT, final JsonDeserializationContext context) throws JsonParseException {
        final JsonObject resourceObj = json.getAsJsonObject();

        // Both "id" and "type" must be present. A missing member gives null from get, and the
        // getAsString call on it then fails.
        final String id = resourceObj.get("id").getAsString();
        final String type = resourceObj.get("type").getAsString();

        final Resource<Attributes> resource = new Resource<>();
        resource.setId(id);
        resource.setType(type);

        if (resourceObj.has("attributes")) {
            final JsonElement attributesElem = resourceObj.get("attributes");

            Attributes attributes = deserializeAttributes(type, attributesElem, context);

            // Falls back to plain Gson mapping with the class registered for this type. When
            // neither step yields anything, the attributes stay null.
            if (attributes == null) {
                final Class<? extends Attributes> attributesClass = getAttributesClass(type);
                if (attributesClass != null) {
                    attributes =  context.deserialize(attributesElem, attributesClass);
                }
            }
            resource.setAttributes(attributes);
        }

        final Relationships relationships = resourceObj.has("relationships") ?
                context.<Relationships>deserialize(resourceObj.get("relationships"),
                        Relationships.class)
                : null;
        resource.setRelationships(relationships);

        // parse meta
        if (resourceObj.has("meta")) {
            final JsonElement metaElem = resourceObj.get("meta");

            final Class<? extends Meta> metaClass = getMetaClass(type);
            if (metaClass != null) {
                // Meta is read only when the subclass names a class for this type; otherwise it is
                // ignored.
                resource.setMeta(context.deserialize(metaElem, metaClass));
            }
        }

        return resource;
    }

    public final JsonElement serializeResource(final Resource<?> src, final Type typeOfSrc, final JsonSerializationContext context){
        if(src==null) {
            return null;
        }
        final JsonObject object = new JsonObject();
        object.addProperty("id", src.getId());
        object.addProperty("type", src.getType());

        JsonElement attributesSer = serializeAttributes(src.getType(), src.getAttributes(), context);
        if (attributesSer == null) {
            Class<? extends Attributes> attributesClass = getAttributesClass(src.getType());
            if (attributesClass != null) {
                attributesSer = context.serialize(src.getAttributes(), attributesClass);
            }
        }

        // A null attributes value is stored as JSON null, so "attributes" is always present. The
        // resource's meta is not written.
        object.add("attributes", attributesSer);
        object.add("relationships", context.serialize(src.getRelationships(), Relationships.class));
        return object;
    }

    protected Attributes deserializeAttributes(String type, JsonElement json, final JsonDeserializationContext context){
        return null;
    }

    /**
     * Must return the Attributes subclass for a resource type, or null when the custom hooks
     * handle that type alone.
     */
    protected abstract Class<? extends Attributes> getAttributesClass(String resourceType);

    protected JsonElement serializeAttributes(final String type, final Attributes src, final JsonSerializationContext context){
        return null;
    }

    protected Class<? extends Meta> getMetaClass(final String type){
        return null;
    }
}
