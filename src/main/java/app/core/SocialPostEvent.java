/*
 * Sticky EventBus event SharingService posts once the server has worded the share: the formatted
 * general message and the full per-network response, so a screen can confirm before posting.
 */
package app.core;

import at.dradatro.server.comm.resources.data.socialmedia.CombinedSocialMediaPostResponse;

public class SocialPostEvent {
    private final String message;
    private final CombinedSocialMediaPostResponse response;

    public SocialPostEvent(String message, CombinedSocialMediaPostResponse response) {
        this.message = message;
        this.response = response;
    }

    public String getMessage() {
        return message;
    }

    public CombinedSocialMediaPostResponse getResponse() {
        return response;
    }
}
