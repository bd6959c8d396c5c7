/*
 * Sticky EventBus event SharingService posts once the server has worded the share: the formatted
 * general message and the full per-network response, so a screen can confirm before posting.
 */
package app.core;

import at.dradatro.server.comm.resources.data.socialmedia.CombinedSocialMediaPostResponse;

public class SocialPostEvent {
    private final String message;
    private final CombinedSocialMediaPostResponse response;
    private String twitterAccountName;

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

    /**
     * The name of the Twitter account the post mentions (SharingFragment copies it into the
     * options); null while no Twitter account is connected, which is always the case here.
     */
    public String getTwitterAccountName() {
        return twitterAccountName;
    }
}
