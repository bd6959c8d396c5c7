/*
 * Carries a trace string and a numeric version as the attributes of a trace resource. Through its
 * SerializedName annotation, Gson serializes the version under update_version. The trace field
 * keeps its own name. toString prints both values for logging.
 */
package at.dradatro.server.comm.resources.data.sample.trace;

import at.dradatro.server.comm.resources.data.sample.base.Attributes;

import com.google.gson.annotations.SerializedName;

public class TraceAttributes extends Attributes {

    public static final String JSON_TAG_TRACE = "trace";

    public static final String JSON_TAG_VERSION = "update_version";


    private String trace;

    @SerializedName(value = JSON_TAG_VERSION)
    private Long version;

    public String getTrace() {
        return trace;
    }

    public void setTrace(String trace) {
        this.trace = trace;
    }

    public Long getVersion() {
        return version;
    }

    public void setVersion(Long version) {
        this.version = version;
    }

    @Override
    public String toString() {
        return "TraceAttributes [trace=" + trace + ", version=" + version + "]";
    }
}
