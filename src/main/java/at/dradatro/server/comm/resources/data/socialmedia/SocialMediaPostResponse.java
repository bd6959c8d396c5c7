package at.dradatro.server.comm.resources.data.socialmedia;

/**
 * The post text for one social network (Facebook, Twitter, Google+) as the server words it, with the shared url.
 */
public class SocialMediaPostResponse implements java.io.Serializable {
    private String message;
    private String url;
    private Post post;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Post getPost() {
        return post;
    }

    /** The link post: the session (course) page and a plain link. */
    public static class Post implements java.io.Serializable {
        private String course;
        private String link;

        public String getCourse() {
            return course;
        }

        public void setCourse(String course) {
            this.course = course;
        }

        public String getLink() {
            return link;
        }

        public void setLink(String link) {
            this.link = link;
        }
    }
}
