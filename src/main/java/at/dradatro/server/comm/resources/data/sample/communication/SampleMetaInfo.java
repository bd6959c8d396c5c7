package at.dradatro.server.comm.resources.data.sample.communication;

import com.dradatro.android.network.base.a.c;

/**
 * Meta data for a sample request/response.
 */

public final class SampleMetaInfo {

    /** The timestamp of the sample with the latest update timestamp. **/
    private Long lastUpdatedAt;

    /** flag that marks whether there are more data to fetch or not **/
    @c(a = false, b = true)
    private Boolean moreDataAvailable;

    public Long getLastUpdatedAt() {
        return lastUpdatedAt;
    }

    public void setLastUpdatedAt(Long lastUpdatedAt) {
        this.lastUpdatedAt = lastUpdatedAt;
    }

    /**
     * May return null; unboxing into a boolean without a check throws.
     */
    public Boolean getMoreDataAvailable() {
        return moreDataAvailable;
    }

    public void setMoreDataAvailable(Boolean moreDataAvailable) {
        this.moreDataAvailable = moreDataAvailable;
    }

    @Override
    public String toString() {
        return "SampleMetaInfo [lastUpdatedAt=" + lastUpdatedAt + ", moreDataAvailable=" + moreDataAvailable + "]";
    }

}
