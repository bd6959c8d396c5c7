package com.dradatro.android.network.base.data;

/**
 * The "jsonapi" member of a JSON:API document: the specification version the server speaks.
 */
public class JsonApi {

    private String version;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
