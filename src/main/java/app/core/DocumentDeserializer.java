/*
 * Turns a JSON:API-style top-level JSON object into an instance of the configured document class,
 * filling data, included, links, meta, errors and jsonapi in that order. Resources, meta, errors
 * and jsonapi are handed back to the Gson context, so they pass through whichever adapters are
 * registered there. Subclasses choose the concrete Meta and error classes through three hook
 * methods, which all return null here. The input must be a JsonObject, because every member lookup
 * casts to it.
 */
package app.core;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.dradatro.android.network.base.data.CommunicationError;
import com.dradatro.android.network.base.data.CommunicationStructure;
import com.dradatro.android.network.base.data.JsonApi;
import com.dradatro.android.network.base.data.Meta;
import com.dradatro.android.network.base.data.Resource;
import com.dradatro.android.network.base.data.links.LinkObject;
import com.dradatro.android.network.base.data.links.Links;
import com.dradatro.android.network.base.data.links.SimpleLink;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Registered with Gson as a raw JsonDeserializer, so deserialize must return the document as
 * Object.
 */
public class DocumentDeserializer<T extends CommunicationStructure> implements JsonDeserializer {

    private final Class<T> type;

    /**
     * Captures the generic List<Resource> type so that Gson deserializes each array element as a
     * Resource.
     */
    private static final Type LIST_RESOURCE_TYPE = new TypeToken<List<Resource>>() {
    }.getType();

    @Override
    public Object deserialize(final JsonElement json, final Type typeOfT, final JsonDeserializationContext context) throws JsonParseException {
        return deserializeDocument(json, typeOfT, context);
    }

    /**
     * Class constructor
     *
     * @param type Class returned after parsing
     */
    public DocumentDeserializer(final Class<T> type) {
        if (type == null) {
            throw new IllegalArgumentException("type must not be null!");
        }
        this.type = type;
    }

    /**
     * parses the document's data, included, links, meta, errors and jsonapi members
     *
     * @param json    input
     * @param context deserialization context
     * @return parsed document
     */
    public T deserializeDocument(final JsonElement json, final Type typeOfT, final JsonDeserializationContext context) throws JsonParseException {
        if (json == null) {
            return null;
        }

        //first create the instance of type
        final T document;
        try {
            // Needs an accessible no-argument constructor on the document class. A separate
            // instance is created on every call.
            document = type.newInstance();
        } catch (final Exception e) {
            // fails if the type has no accessible constructor without parameters
            throw new RuntimeException("can not create instance (empty constructor) of type: " + type, e);
        }

        // parse data
        List<Resource> data = Collections.emptyList();
        List<Resource> included = Collections.emptyList();
        JsonElement dataJson = ((JsonObject) json).get("data");
        if (dataJson != null && !json.isJsonNull()) {
            if (dataJson.isJsonArray()) {
                data = context.deserialize(dataJson, LIST_RESOURCE_TYPE);
            } else if (dataJson.isJsonObject()) {
                Resource resource = context.deserialize(dataJson, Resource.class);
                data = new LinkedList<Resource>();
                data.add(resource);
            }
        }
        document.setData(data);

        // parse included
        JsonElement includedJson = ((JsonObject) json).get("included");
        if (includedJson != null && !json.isJsonNull()) {
            if (includedJson.isJsonArray()) {
                included = context.deserialize(includedJson, LIST_RESOURCE_TYPE);
            } else if (includedJson.isJsonObject()) {
                Resource resource = context.deserialize(includedJson, Resource.class);
                included = new LinkedList<Resource>();
                included.add(resource);
            }
        }
        document.setIncluded(included);

        JsonElement linksJson = ((JsonObject) json).get("links");
        // Links are only set when the member is present. String values become SimpleLinks, objects
        // become LinkObjects, and values of any other kind are skipped.
        if (linksJson != null && !linksJson.isJsonNull()) {
            final Set<Map.Entry<String, JsonElement>> entrySet = linksJson.getAsJsonObject().entrySet();

            final Links links = new Links();
            if (entrySet != null) {
                final Map map = new HashMap<>(entrySet.size());
                links.setLinks(map);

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

                        // A link's meta is read only when the hook returns a class for that link
                        // name. Otherwise the LinkObject keeps a null meta even if the JSON has
                        // one.
                        final Class<? extends Meta> linkMetaClass = getLinkMetaClass(linkName);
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
            document.setLinks(links);
        }

        // parse meta
        JsonElement metaElem = ((JsonObject) json).get("meta");
        if (metaElem != null && !json.isJsonNull()) {
            final Class<? extends Meta> metaClass = getDocumentMetaClass();
            // Without a subclass meta class, the document gets a plain empty Meta, and the JSON
            // meta content is not read.
            final Meta meta = metaClass != null ? context.deserialize(metaElem, metaClass) : new Meta();
            document.setMeta(meta);
        }

        //parse error object
        JsonElement errors = ((JsonObject) json).get("errors");
        if (errors != null && !errors.isJsonNull()) {
            Class<? extends CommunicationError> errorType = getErrorClass();
            if (errorType == null) {
                errorType = CommunicationError.class;
            }

            List<CommunicationError> errorObjects;
            // An array gives one error per element, a single object gives a one-element list, and
            // a string or number gives an empty list.
            if (errors.isJsonArray()) {
                final JsonArray errorsArray = errors.getAsJsonArray();
                errorObjects = new ArrayList<>(errorsArray.size());

                for (JsonElement e : errorsArray) {
                    CommunicationError deserialised = context.deserialize(e, errorType);
                    errorObjects.add(deserialised);
                }
            } else if (errors.isJsonObject()) {
                CommunicationError deserialised = context.deserialize(errors, errorType);
                errorObjects = new ArrayList<>(1);
                errorObjects.add(deserialised);
            } else { // strings
                errorObjects = Collections.emptyList();
            }

            document.setErrors(errorObjects);
        }

        // parse jsonapi
        JsonElement jsonAPI = ((JsonObject) json).get("jsonapi");
        if (jsonAPI != null && !json.isJsonNull()) {
            document.setJsonApi(context.deserialize(jsonAPI, JsonApi.class));
        }

        return document;
    }

    /**
     * Hook that returns the Meta subclass for the top-level meta member; null means the plain Meta
     * is used.
     */
    protected Class<? extends Meta> getDocumentMetaClass() {
        return null;
    }

    /**
     * Hook that returns the error class; null falls back to CommunicationError.
     */
    protected Class<? extends CommunicationError> getErrorClass() {
        return null;
    }

    /**
     * Hook that returns the Meta subclass for a top-level link's meta, chosen by link name; null
     * skips that meta.
     */
    protected Class<? extends Meta> getLinkMetaClass(final String linkName){
        return null;
    }

}
