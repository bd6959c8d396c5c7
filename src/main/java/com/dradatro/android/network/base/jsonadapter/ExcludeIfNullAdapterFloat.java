package com.dradatro.android.network.base.jsonadapter;

/**
 * {@link ExcludeIfNullAdapter} for {@link Float} fields (used via @JsonAdapter): a null Float is left
 * out of the written JSON, a JSON null reads back as null.
 */
public class ExcludeIfNullAdapterFloat extends ExcludeIfNullAdapter {
    public ExcludeIfNullAdapterFloat() {
        super(Float.class);
    }
}
