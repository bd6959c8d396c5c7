/*
 * Mutable holder for a combined share reply, with getters and setters for the message and the
 * three per-network posts, while rawResponse has only a setter. Every field is a String or a
 * SocialMediaPostResponse, which is Serializable along with its nested Post, so Java serialization
 * of the whole object graph can succeed.
 */
package at.dradatro.server.comm.resources.data.socialmedia;

/**
 * Reply of the social media post call: the general share message and the per-network posts; rawResponse keeps the body as received.
 */
public class CombinedSocialMediaPostResponse implements java.io.Serializable {
    private String generalShareMessage;
    /**
     * Each network entry may be null independently, and the setters store the given object without
     * copying it.
     */
    private SocialMediaPostResponse facebook;
    private SocialMediaPostResponse twitter;
    private SocialMediaPostResponse gplus;
    private String rawResponse;

    public String getGeneralShareMessage() {
        return generalShareMessage;
    }

    public void setGeneralShareMessage(String generalShareMessage) {
        this.generalShareMessage = generalShareMessage;
    }

    public SocialMediaPostResponse getFacebook() {
        return facebook;
    }

    public void setFacebook(SocialMediaPostResponse facebook) {
        this.facebook = facebook;
    }

    public SocialMediaPostResponse getTwitter() {
        return twitter;
    }

    public void setTwitter(SocialMediaPostResponse twitter) {
        this.twitter = twitter;
    }

    public SocialMediaPostResponse getGplus() {
        return gplus;
    }

    public void setGplus(SocialMediaPostResponse gplus) {
        this.gplus = gplus;
    }

    public void setRawResponse(String rawResponse) {
        this.rawResponse = rawResponse;
    }
}
