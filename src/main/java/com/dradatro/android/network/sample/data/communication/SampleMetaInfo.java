/*
 * Adds two nullable fields to the base Meta, lastUpdatedAt and moreDataAvailable, both null until
 * set or read in.
 */
package com.dradatro.android.network.sample.data.communication;

import com.dradatro.android.network.base.data.Meta;

import app.core.SkipFieldOptions;

public final class SampleMetaInfo extends Meta {
    private Long lastUpdatedAt;

    /**
     * Per the annotation's arguments, this field is read when deserializing but left out when
     * serializing.
     */
    @SkipFieldOptions(serialize = false, deserialize = true)
    private Boolean moreDataAvailable;

    public Long getLastUpdatedAt() {
        return lastUpdatedAt;
    }

    public Boolean getMoreDataAvailable() {
        return moreDataAvailable;
    }

    public void setLastUpdatedAt(Long lastUpdatedAt) {
        this.lastUpdatedAt = lastUpdatedAt;
    }

    public void setMoreDataAvailable(Boolean moreDataAvailable) {
        this.moreDataAvailable = moreDataAvailable;
    }

    @Override
    public String toString() {
        return "SampleMetaInfo [lastUpdatedAt=" + lastUpdatedAt + ", moreDataAvailable=" + moreDataAvailable + "]";
    }
}
