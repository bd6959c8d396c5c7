/*
 * A mutable page selector for user search that holds a page size and a page number. The
 * no-argument constructor leaves both as null, the two-argument constructor sets both at once, and
 * toString prints both values.
 */
package com.dradatro.android.network.users.data.usersearch;

public class UserSearchPage {

    private Integer size;
    private Integer number;

    public UserSearchPage() {
    }

    /**
     * Stores the arguments exactly as given, nulls included; no range check is made, so zero or
     * negative values pass through.
     */
    public UserSearchPage(Integer size, Integer number) {
        this.size = size;
        this.number = number;
    }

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
    public String toString() {
        return "UserSearchPage [size=" + size + ", number=" + number + "]";
    }
}
