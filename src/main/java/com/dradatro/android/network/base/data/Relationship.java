package com.dradatro.android.network.base.data;

import com.dradatro.android.network.base.data.links.Links;

import java.util.List;

/**
 * Class to model a document {@link Relationship} in the JSON API
 * definition.
 */
public class Relationship {

    /**
     * Tag for links (may be at top level of document {@link CommunicationStructure}, in the {@link Resource}, or in the
     * {@link Relationship})
     */
    public static final String JSON_TAG_LINKS = "links";

    /**
     * Tag for meta information (may be at top level of document {@link CommunicationStructure}, in the {@link
     * Resource}, or in the {@link Relationship})
     */
    public static final String JSON_TAG_META = "meta";

    /**
     * Tag for data (may be at top level of document {@link CommunicationStructure}, in the {@link Resource}, or in the
     * {@link Relationship})
     */
    public static final String JSON_TAG_DATA = "data";

    /**
     * type name of the {@link Resource}
     */
    private final String type;

    /**
     * Flag indicating if this {@link Relationship} contains many {@link
     * Data}.
     */
    private final boolean hasMany;
    /**
     * List of the contained {@link Data}.
     */
    private List<Data> data;
    private Meta meta;
    private Links links;

    /**
     * Constructor of {@link Relationship}
     *
     * @param type name of the {@link Resource}
     */
    public Relationship(String type) {
        this(type, true);
    }

    /**
     * Constructor of {@link Relationship}
     *
     * @param type    name of the {@link Resource}
     * @param hasMany flag indicating {@link #hasMany}
     */
    public Relationship(String type, boolean hasMany) {
        this.type = type;
        this.hasMany = hasMany;
    }

    public final List<Data> getData() {
        return data;
    }

    public final void setData(List<Data> data) {
        this.data = data;
    }

    public String getType() {
        return type;
    }

    public final boolean hasMany() {
        return hasMany;
    }

    public Meta getMeta() {
        return meta;
    }

    public void setMeta(Meta meta) {
        this.meta = meta;
    }

    public Links getLinks() {
        return links;
    }

    public void setLinks(Links links) {
        this.links = links;
    }

    @Override
    public String toString() {
        return "Relationship{" +
                "type=" + type +
                ", hasMany=" + hasMany +
                ", data=" + data +
                ", meta=" + meta +
                ", links=" + links +
                '}';
    }
}
