/*
 * Zendesk support ticket: subject, tags, first comment and requester.
 */
package com.dradatro.android.zendesk.data;

import java.util.List;

public class Ticket {

    private String subject;
    private List<String> tags;
    private Comment comment;
    private UserInfo requester;

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public List<String> getTags() {
        return tags;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    public Comment getComment() {
        return comment;
    }

    public void setComment(Comment comment) {
        this.comment = comment;
    }

    public UserInfo getRequester() {
        return requester;
    }

    public void setRequester(UserInfo requester) {
        this.requester = requester;
    }
}
