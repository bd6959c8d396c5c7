/*
 * Holds the parameters of a user search on top of the shared Attributes base: which attribute to
 * match, the list of query values and a page. The JSON_TAG constants name these three fields, and
 * the SEARCH_ATTRIBUTE constants are candidate values for searchAttribute.
 */
package com.dradatro.android.network.users.data.usersearch;

import com.dradatro.android.network.base.data.Attributes;

import java.util.List;

public class UserSearchAttributes extends Attributes {

    public static final String JSON_TAG_PAGE = "page";
    public static final String JSON_TAG_QUERY = "query";
    public static final String JSON_TAG_SEARCH_ATTRIBUTE = "searchAttribute";

    public static final String SEARCH_ATTRIBUTE_NAME = "name";
    public static final String SEARCH_ATTRIBUTE_EMAIL = "any_email";
    public static final String SEARCH_ATTRIBUTE_FB_ID = "facebook_id";

    private String searchAttribute;
    /**
     * Kept as the caller's own list, because the setter copies nothing, so later changes to that
     * list show up here.
     */
    private List<String> query;
    private UserSearchPage page;

    public String getSearchAttribute() {
        return searchAttribute;
    }

    public void setSearchAttribute(String searchAttribute) {
        this.searchAttribute = searchAttribute;
    }

    public List<String> getQuery() {
        return query;
    }

    public void setQuery(List<String> query) {
        this.query = query;
    }

    public UserSearchPage getPage() {
        return page;
    }

    public void setPage(UserSearchPage page) {
        this.page = page;
    }

    @Override
    public String toString() {
        return "UserSearchAttributes [searchAttribute=" + searchAttribute + ", query=" + query + ", page=" + page + "]";
    }
}
