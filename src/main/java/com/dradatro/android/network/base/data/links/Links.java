package com.dradatro.android.network.base.data.links;

import java.util.Map;

/**
 * The "links" object of a JSON:API document, resource or relationship: link name (next, self,
 * ...) to {@link Link}.
 */
public class Links {

    private Map<String, Link> links;

    public Map<String, Link> getLinks() {
        return links;
    }

    public void setLinks(Map<String, Link> links) {
        this.links = links;
    }

    @Override
    public String toString() {
        return "Links [links=" + links + "]";
    }
}
