/*
 * Zendesk support ticket: subject, tags, first comment and requester.
 */
package com.dradatro.android.zendesk.data;

import java.util.List;

/**
 * Each field stays null until its setter runs, and the class offers setters only, no getters.
 */
public class Ticket {

    private String subject;
    /**
     * The list is stored as given, not copied, so later changes to it show in the ticket.
     */
    private List<String> tags;
    private Comment comment;
    private UserInfo requester;

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    public void setComment(Comment comment) {
        this.comment = comment;
    }

    public void setRequester(UserInfo requester) {
        this.requester = requester;
    }
}
