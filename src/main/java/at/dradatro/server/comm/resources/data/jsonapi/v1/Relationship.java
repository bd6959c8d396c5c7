/*
 * Describes one relationship of a resource: a type string and a hasMany flag fixed at
 * construction, and linkage data and meta that are set afterwards through setters.
 */
package at.dradatro.server.comm.resources.data.jsonapi.v1;

import java.util.List;

public class Relationship {

    public static final String JSON_TAG_DATA = "data";
    public static final String JSON_TAG_META = "meta";

    private final String type;

    private final boolean hasMany;

    private List<Data> data;

    private Meta meta;

    /**
     * Defaults hasMany to true, so a relationship built from a type alone counts as to-many.
     */
    public Relationship(String type) {
        this(type, true);
    }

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

    /**
     * Unlike the sample-side Relationship, this text includes the type and flag as well as data
     * and meta.
     */
    @Override
    public String toString() {
        return "Relationship{" +
                "type=" + type +
                ", hasMany=" + hasMany +
                ", data=" + data +
                ", meta=" + meta +
                '}';
    }

}
