package com.dradatro.android.network.base.data.links;

/**
 * A JSON:API link given as a plain url string.
 */
public class SimpleLink implements Link {

    private String url;

    @Override
    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        return "SimpleLink [url=" + url + "]";
    }
}
