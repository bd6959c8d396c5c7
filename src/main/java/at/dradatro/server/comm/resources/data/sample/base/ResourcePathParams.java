/*
 * Builds a slash-separated resource path from segments, such as the path names declared here, and
 * wraps the result in an immutable holder. Instances come only from the nested Builder, since the
 * constructor is private.
 */
package at.dradatro.server.comm.resources.data.sample.base;

public class ResourcePathParams {

    public static final String RESOURCE = "resources";
    public static final String TRAINING_PLAN_STATUS = "training_plan_statuses";
    public static final String TRAINING_WEEK = "training_weeks";
    public static final String ASSESSMENT_TEST = "assessment_tests";
    public static final String SHARING_PHOTO ="sharing_photos";
    public static final String RESULTS_EXERCISE_VIDEOS = "results_exercise_videos.json";
    public static final String USER = "users";
    public static final String ASSETS = "assets";
    public static final String VERSION = "version";

    private final String path;

    private ResourcePathParams(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public static class Builder {
        private final StringBuilder sb = new StringBuilder();
        private boolean isFirst = true;

        public Builder() {
        }

        /**
         * No slash goes before the first segment, so appendPath(RESOURCE) then appendPath(USER)
         * gives "resources/users". Segments are appended verbatim, so an empty segment yields a
         * doubled or trailing slash.
         */
        public Builder appendPath(String path) {
            if (isFirst) {
                isFirst = false;
            } else {
                this.sb.append("/");
            }
            sb.append(path);
            return this;
        }

        /**
         * With no segments the path is empty; the builder keeps its text, so it can go on
         * appending and build again.
         */
        public ResourcePathParams build() {
            return new ResourcePathParams(sb.toString());
        }

    }
}
