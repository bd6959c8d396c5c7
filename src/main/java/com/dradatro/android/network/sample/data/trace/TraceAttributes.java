package com.dradatro.android.network.sample.data.trace;

import com.dradatro.android.network.base.data.Attributes;

import com.google.gson.annotations.SerializedName;

/**
 * Attributes of a trace resource (e.g. "event_trace"): the trace as its raw JSON text and the
 * update version it was written with. Built after the server's copy
 * (at.dradatro.server.comm.resources.data.sample.trace.TraceAttributes).
 */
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
