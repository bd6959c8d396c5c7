/*
 * Requester of a Zendesk support ticket: the name and email the ticket is filed for.
 */
package com.dradatro.android.zendesk.data;

public class UserInfo {

    private String email;
    private String name;

    public void setEmail(String email) {
        this.email = email;
    }

    public void setName(String name) {
        this.name = name;
    }
}
