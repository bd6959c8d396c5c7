package at.dradatro.server.comm.resources.data.sample.communication;

import at.dradatro.server.comm.resources.data.jsonapi.v1.CommunicationStructure;
import at.dradatro.server.comm.resources.data.sample.base.BaseResource;

/**
 * Request for a sample data.
 */

public final class ResourceRequest extends CommunicationStructure<BaseResource<?>, BaseResource<?>> {

    /*
     * Constants for JSON.
     */
    public static final String JSON_META = "meta";

    /** Meta data. **/
    private SampleMetaInfo meta;

    /**
     * Creates a new SampleRequest.
     */
    public ResourceRequest() {
    }

    /**
     * Creates a new SampleRequest.
     * 
     * @param includeData
     *            if data should be included
     * @param includeIncluded
     *            if included should be included
     */
    public ResourceRequest(boolean includeData, boolean includeIncluded) {
        // Both flags go to CommunicationStructure, which decides whether data and included are
        // part of the request.
        super(includeData, includeIncluded);
    }

    /**
     * Returns the meta data.
     * 
     * @return meta data.
     */
    public SampleMetaInfo getMeta() {
        // Null unless set, as no constructor assigns meta.
        return meta;
    }

    /**
     * Sets the meta data.
     * 
     * @param meta
     *            to set
     */
    public void setMeta(SampleMetaInfo meta) {
        this.meta = meta;
    }

    /**
     * The label reads "SampleRequest" and "samples" rather than the class name, so log searches
     * must use those words.
     */
    @Override
    public String toString() {
        return "SampleRequest [meta=" + meta + ", samples=" + getData() + ", included=" + getIncluded() + "]";
    }
}
