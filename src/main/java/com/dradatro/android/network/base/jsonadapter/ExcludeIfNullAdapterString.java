package com.dradatro.android.network.base.jsonadapter;

/**
 * {@link ExcludeIfNullAdapter} for {@link String} fields (used via @JsonAdapter): a null String is left
 * out of the written JSON, a JSON null reads back as null.
 */
public class ExcludeIfNullAdapterString extends ExcludeIfNullAdapter {
    public ExcludeIfNullAdapterString() {
        super(String.class);
    }
}
