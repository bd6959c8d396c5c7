package at.dradatro.server.comm.resources.data.socialmedia;

import java.util.Map;

/**
 * Body of the social media post call: which share (id) in which language, with the values the
 * server words into the posts (e.g. sleepEfficiency, duration).
 */
public class CombinedSocialMediaRequest {
    private String id;
    private String language;
    private Map<String, Object> values;

    public void setId(String id) {
        this.id = id;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setValues(Map<String, Object> values) {
        this.values = values;
    }
}
