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

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public Map<String, Object> getValues() {
        return values;
    }

    public void setValues(Map<String, Object> values) {
        this.values = values;
    }
}
