/*
 * A mutable id and type pair. The empty constructor lets a deserialiser create it, and the
 * two-argument one builds a reference directly.
 */
package com.dradatro.android.network.base.data;

/**
 * A JSON:API resource identifier (relationship data): the resource's id and type.
 */
public class Data {

    private String id;
    private String type;

    public Data() {
    }

    public Data(String id, String type) {
        this.id = id;
        this.type = type;
    }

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

    @Override
    public String toString() {
        return "Data [id=" + id + ", type=" + type + "]";
    }
}
