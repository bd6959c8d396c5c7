package com.dradatro.android.network.base.jsonadapter;

/**
 * {@link ExcludeIfNullAdapter} for {@link Integer} fields (used via @JsonAdapter): a null Integer is left
 * out of the written JSON, a JSON null reads back as null.
 */
public class ExcludeIfNullAdapterInteger extends ExcludeIfNullAdapter {
    public ExcludeIfNullAdapterInteger() {
        super(Integer.class);
    }
}
