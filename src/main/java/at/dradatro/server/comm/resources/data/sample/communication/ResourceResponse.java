package at.dradatro.server.comm.resources.data.sample.communication;

import at.dradatro.server.comm.resources.data.jsonapi.v1.CommunicationStructure;
import at.dradatro.server.comm.resources.data.sample.base.BaseResource;
import at.dradatro.server.comm.resources.data.sample.errors.SampleError;

import java.util.List;

/**
 * Response for a sample data.
 * 
 * 
 * @param <T>
 *            The type of sample this response contains.
 */

public final class ResourceResponse<T extends BaseResource<?>> extends CommunicationStructure<T, BaseResource<?>> {

    /*
     * Constants for JSON.
     */
    public static final String JSON_META = "meta";
    /**
     * Key for the list of sample errors, which sits beside meta, data and included.
     */
    public static final String JSON_ERRORS = "errors";

    /** Meta data. **/
    private SampleMetaInfo meta;
    /**
     * Null unless set; no empty list is created, so callers must check for null.
     */
    private List<SampleError> errors;

    /*
     * Getters and setters.
     */

    /**
     * Returns the meta data.
     * 
     * @return meta data.
     */
    public SampleMetaInfo getMeta() {
        return this.meta;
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
     * Returns the stored list itself; changes through it alter this response.
     */
    public List<SampleError> getErrors() {
        return errors;
    }

    public void setErrors(List<SampleError> errors) {
        this.errors = errors;
    }

    @Override
    public String toString() {
        // The label reads "SampleResponse", not the class name, so log searches must use that
        // word.
        return "SampleResponse [meta=" + meta + ", data=" + getData() + ", included=" + getIncluded() + ", errors=" + errors + "]";
    }

}
