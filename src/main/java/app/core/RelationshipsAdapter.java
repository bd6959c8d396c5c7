/*
 * Gson adapter for a resource's relationships member, converting between a JSON object keyed by
 * relationship name and a Relationships holder with a name-to-Relationship map. Each
 * relationship's data, links and meta are read separately, and subclasses choose the Meta classes
 * through two hooks. Serialization writes data, as an array or a single identifier depending on
 * the to-many flag, and adds links when they are non-empty. Relationship entries that end up with
 * nothing usable are returned as null and dropped from the output.
 */
package app.core;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.google.gson.reflect.TypeToken;
import com.dradatro.android.network.base.data.Data;
import com.dradatro.android.network.base.data.Meta;
import com.dradatro.android.network.base.data.Relationship;
import com.dradatro.android.network.base.data.Relationships;
import com.dradatro.android.network.base.data.links.LinkObject;
import com.dradatro.android.network.base.data.links.Links;
import com.dradatro.android.network.base.data.links.SimpleLink;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class RelationshipsAdapter implements JsonSerializer, JsonDeserializer {

    /**
     * Generic List<Data> type, so that each element of a to-many data array is deserialized as
     * Data.
     */
    private static final Type LIST_DATA_TYPE = new TypeToken<List<Data>>() {
    }.getType();

    @Override
    public Object deserialize(final JsonElement json, final Type typeOfT, final JsonDeserializationContext context) throws JsonParseException {
        return deserializeRelationships(json, typeOfT, context);
    }

    @Override
    public JsonElement serialize(final Object src, final Type typeOfSrc, final JsonSerializationContext context) {
        return serializeRelationships((Relationships) src, typeOfSrc, context);
    }

    /**
     * The map is always attached, even when empty. Names whose relationship comes back null are
     * still stored, with a null value, so a lookup by name can return null. The JSON must be an
     * object.
     */
    public final Relationships deserializeRelationships(final JsonElement json, final Type typeOfT, final JsonDeserializationContext context) throws JsonParseException {

        final Relationships relationships = new Relationships();
        final Map<String, Relationship> relationshipMap = new HashMap<>();
        relationships.setRelationship(relationshipMap);

		/* if there is a relationship - iterate through relationshipnames */
        final Set<Map.Entry<String, JsonElement>> entrySet = json.getAsJsonObject().entrySet();
        if (entrySet != null && !entrySet.isEmpty()) {
            for (final Map.Entry<String, JsonElement> entry : entrySet) {
                final String relationshipName = entry.getKey();
                final Relationship relationship = deserializeRelationship(relationshipName, entry.getValue(), context);
                relationshipMap.put(relationshipName, relationship);
            }
        }
        return relationships;
    }

    /**
     * Any data that is not null and not an array is treated as one identifier and wrapped in a
     * one-element list.
     */
    protected Relationship deserializeRelationship(final String relationshipName, final JsonElement json, final JsonDeserializationContext context) {
        if (json == null) {
            return null;
        }

        final Relationship relationship = new Relationship(relationshipName);

        JsonElement relationshipDataJson = json.getAsJsonObject()
                .get("data");
        if (relationshipDataJson != null && !relationshipDataJson.isJsonNull()) {

            List<Data> data;
            if (relationshipDataJson.isJsonArray()) {
                data = context.deserialize(relationshipDataJson, LIST_DATA_TYPE);
            } else {
                Data dataObject = context.deserialize(relationshipDataJson, Data.class);
                data = new LinkedList<>();
                data.add(dataObject);
            }
            relationship.setData(data);
        }

        JsonElement linksJson = json.getAsJsonObject()
                .get("links");
        if (linksJson != null && !linksJson.isJsonNull()) {
            final Set<Map.Entry<String, JsonElement>> entrySet = linksJson.getAsJsonObject().entrySet();

            if (entrySet != null) {
                final Links links = new Links();
                final Map map = new HashMap<>(entrySet.size());
                links.setLinks(map);

                relationship.setLinks(links);

                for (Map.Entry<String, JsonElement> entry : entrySet) {
                    final String linkName = entry.getKey();
                    final JsonElement linkValue = entry.getValue();
                    if (linkValue.isJsonPrimitive()) {
                        final SimpleLink simpleLink = new SimpleLink();
                        simpleLink.setUrl(linkValue.getAsString());
                        map.put(linkName, simpleLink);
                    } else if (linkValue.isJsonObject()) {
                        final JsonObject linkObjectJson = linkValue.getAsJsonObject();
                        String href = null;
                        JsonElement hrefElement = linkObjectJson.get("href");
                        if (hrefElement != null) {
                            href = hrefElement.getAsString();
                        }

                        // Link meta classes are chosen by both relationship name and link name,
                        // unlike the single-argument hook used at document level.
                        final Class<? extends Meta> linkMetaClass = getLinkMetaClass(relationshipName, linkName);
                        Meta meta = null;
                        if (linkMetaClass != null) {
                            meta = context.deserialize(linkObjectJson.get("meta"), linkMetaClass);
                        }
                        final LinkObject linkObject = new LinkObject();
                        linkObject.setMeta(meta);
                        linkObject.setHref(href);

                        map.put(linkName, linkObject);
                    }
                }
            }
        }

        final JsonElement metaJson = json.getAsJsonObject().get("meta");
        if (metaJson != null && !metaJson.isJsonNull()) {
            final Class<? extends Meta> dataMetaClass = getDataMetaClass(relationshipName);
            // Meta is read only when the hook returns a class for this relationship name.
            // Otherwise it stays null and does not count as usable content.
            if (dataMetaClass != null) {
                Meta dataMeta = context.deserialize(metaJson, dataMetaClass);
                relationship.setMeta(dataMeta);
            }
        }

        //return null, if Relationship has no usable data
        if (relationship.getData() == null && relationship.getMeta() == null && relationship.getLinks() == null) {
            return null;
        }

        return relationship;
    }

    public final JsonElement serializeRelationships(final Relationships src, final Type typeOfSrc, final JsonSerializationContext context) {
        final JsonObject object = new JsonObject();

        // The key written for each relationship is its type, and entries whose type is null are
        // skipped.
        for (final Relationship relationship : src.getRelationship().values()) {

            if (relationship.getType() == null) {
                continue;
            }

            JsonElement element = serializeRelationship(relationship, relationship.hasMany(), context);

            if (relationship.getLinks() != null) {
                final Map links = relationship.getLinks().getLinks();
                if (links != null && !links.isEmpty()) {
                    // A relationship with links but no data still gets an object, so that the
                    // links can be written on their own.
                    if (element == null) {
                        element = new JsonObject();
                    }
                    // Guards against a subclass override of serializeRelationship that returns
                    // something other than an object.
                    if (element.isJsonObject()) {
                        element.getAsJsonObject().add("links", context.serialize(relationship.getLinks()));
                    }
                }
            }

            if (element != null) {
                object.add(relationship.getType(), element);
            }
        }

        return object;
    }

    /**
     * To-many data that is null returns null, while an empty list gives "data": []. To-one data
     * that is null or empty returns null; otherwise only the first identifier is written. For
     * example, a to-one relationship with two items writes only the first one.
     */
    public JsonElement serializeRelationship(final Relationship src, final boolean hasMany, final JsonSerializationContext context) {
        if (src == null) {
            return null;
        }

        final JsonElement element;
        final JsonObject object = new JsonObject();
        if (hasMany) {
            if (src.getData() == null) {
                return null;
            } else if (src.getData().isEmpty()) {
                element = new JsonArray();
            } else {
                element = context.serialize(src.getData(), LIST_DATA_TYPE);
            }
        } else {
            if (src.getData() == null || src.getData().isEmpty()) {
                return null;
            } else {
                element = context.serialize(src.getData().get(0), Data.class);
            }
        }
        object.add("data", element);

        return object;
    }

    /**
     * Hook that returns the Meta subclass for a relationship link's meta; null leaves that meta
     * unread.
     */
    protected Class<? extends Meta> getLinkMetaClass(final String resourceType, final String linkName){
        return null;
    }

    /**
     * Hook that returns the Meta subclass for a relationship's meta; null leaves that meta unread.
     */
    protected Class<? extends Meta> getDataMetaClass(final String resourceType){
        return null;
    }

}
