/*
 * Error meta holding a retryAfter value, which stays null unless it is set.
 */
package com.dradatro.android.network.sample.data.errors;

public class LoadTooHighErrorMeta extends ErrorMeta {
    private Long retryAfter;

    public Long getRetryAfter() {
        return retryAfter;
    }

    public void setRetryAfter(Long retryAfter) {
        this.retryAfter = retryAfter;
    }
}
