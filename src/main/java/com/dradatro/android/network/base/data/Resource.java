/*
 * A generic bean whose type parameter fixes the Attributes subclass, so getAttributes returns it
 * already typed. The JSON_TAG_* constants name the resource's members for code that reads or
 * writes them by key.
 */
package com.dradatro.android.network.base.data;

import com.dradatro.android.network.base.data.links.Links;

/**
 * A JSON:API resource object: id, type, typed attributes, relationships, links and meta.
 */
public class Resource<T extends Attributes> {

    /**
     * These six names match the fields below one for one.
     */
    public static final String JSON_TAG_ID = "id";
    public static final String JSON_TAG_TYPE = "type";
    public static final String JSON_TAG_ATTRIBUTES = "attributes";
    public static final String JSON_TAG_RELATIONSHIPS = "relationships";
    public static final String JSON_TAG_LINKS = "links";
    public static final String JSON_TAG_META = "meta";

    private String id;
    private String type;
    /**
     * Typed by T, so each resource type binds its own Attributes subclass instead of the abstract
     * base.
     */
    private T attributes;
    private Relationships relationships;
    private Links links;
    private Meta meta;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public T getAttributes() {
        return attributes;
    }

    public void setAttributes(T attributes) {
        this.attributes = attributes;
    }

    public Relationships getRelationships() {
        return relationships;
    }

    public void setRelationships(Relationships relationships) {
        this.relationships = relationships;
    }

    public Links getLinks() {
        return links;
    }

    public void setLinks(Links links) {
        this.links = links;
    }

    public Meta getMeta() {
        return meta;
    }

    public void setMeta(Meta meta) {
        this.meta = meta;
    }

    @Override
    public String toString() {
        // getSimpleName prints the runtime class, for example a subclass; links and meta are left
        // out of the text.
        return getClass().getSimpleName() + " [id=" + id + ", type=" + type + ", attributes=" + attributes
                + ", relationships=" + relationships + "]";
    }
}
