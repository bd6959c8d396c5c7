/*
 * Adds two nullable response values to the shared Meta base: whether more results remain, and a
 * last-update value.
 */
package com.dradatro.android.network.users.data.usersearch;

import android.support.annotation.VisibleForTesting;

import com.dradatro.android.network.base.data.Meta;

public class UserSearchMetaData extends Meta {

    private Boolean moreDataAvailable;

    private Long lastUpdatedAt;

    /**
     * Returns the wrapper as it is, so a caller must check for null before using it as a plain
     * boolean, where unboxing null would throw.
     */
    public Boolean isMoreDataAvailable() {
        return moreDataAvailable;
    }

    @VisibleForTesting(otherwise = VisibleForTesting.NONE)
    public void setMoreDataAvailable(Boolean moreDataAvailable) {
        this.moreDataAvailable = moreDataAvailable;
    }

    public Long getLastUpdatedAt() {
        return lastUpdatedAt;
    }

    public void setLastUpdatedAt(Long lastUpdatedAt) {
        this.lastUpdatedAt = lastUpdatedAt;
    }
}
