/*
 * Paging of a sample index request: page[size] and page[number] query parameters.
 */
package com.dradatro.android.network.sample.data.communication;

import com.dradatro.android.network.base.data.QueryMap;

/**
 * Supplies the QueryMap key "page" through getKey. Size and number stay null until their setters
 * are called.
 */
public class PageOptions extends QueryMap {
    /**
     * Returned unchanged by getKey, so every instance reports the same key.
     */
    private static final String KEY = "page";

    /**
     * Boxed Integer rather than int, so an unset size or number stays null instead of 0.
     */
    private Integer size;
    private Integer number;

    public Integer getSize() {
        return size;
    }

    public void setSize(Integer size) {
        this.size = size;
    }

    public Integer getNumber() {
        return number;
    }

    public void setNumber(Integer number) {
        this.number = number;
    }

    @Override
    protected String getKey() {
        return KEY;
    }
}
