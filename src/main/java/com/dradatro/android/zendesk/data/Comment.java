/*
 * Comment of a Zendesk support ticket: its text and whether the requester can see it.
 */
package com.dradatro.android.zendesk.data;

import com.google.gson.annotations.SerializedName;

public class Comment {

    private String body;

    @SerializedName("public")
    private boolean isPublic;

    public void setBody(String body) {
        this.body = body;
    }

    public void setPublic(boolean isPublic) {
        this.isPublic = isPublic;
    }
}
