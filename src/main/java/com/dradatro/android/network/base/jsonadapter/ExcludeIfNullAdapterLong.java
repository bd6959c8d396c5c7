package com.dradatro.android.network.base.jsonadapter;

/**
 * {@link ExcludeIfNullAdapter} for {@link Long} fields (used via @JsonAdapter): a null Long is left
 * out of the written JSON, a JSON null reads back as null.
 */
public class ExcludeIfNullAdapterLong extends ExcludeIfNullAdapter {
    public ExcludeIfNullAdapterLong() {
        super(Long.class);
    }
}
