package com.dradatro.android.network.base.data.links;

/**
 * A JSON:API link: either a plain url ({@link SimpleLink}) or a link object ({@link LinkObject}).
 */
public interface Link {
    String getUrl();
}
