/*
 * A link with an href and optional meta. getUrl returns href, so code using only the Link
 * interface reads it the same way as a plain url link.
 */
package com.dradatro.android.network.base.data.links;

import com.dradatro.android.network.base.data.Meta;

/**
 * A JSON:API link object: href plus meta (e.g. {@link MethodMeta}).
 */
public class LinkObject implements Link {

    private String href;
    private Meta meta;

    public String getHref() {
        return href;
    }

    public void setHref(String href) {
        this.href = href;
    }

    public Meta getMeta() {
        return meta;
    }

    public void setMeta(Meta meta) {
        this.meta = meta;
    }

    @Override
    public String getUrl() {
        return href;
    }

    @Override
    public String toString() {
        return "LinkObject [href=" + href + ", meta=" + meta + "]";
    }
}
