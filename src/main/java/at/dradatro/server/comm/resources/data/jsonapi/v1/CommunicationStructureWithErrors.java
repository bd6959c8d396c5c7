/*
 * Extends the data-and-included structure with a list of CommunicationError entries, kept under
 * the JSON_ERRORS key, and offers the same flag-setting constructors as its parent.
 */
package at.dradatro.server.comm.resources.data.jsonapi.v1;

import java.util.List;

public class CommunicationStructureWithErrors<D extends BaseResource, I extends BaseResource> extends CommunicationStructure<D, I> {


    public static final String JSON_ERRORS = "errors";

    private List<CommunicationError> errors;

    public CommunicationStructureWithErrors() {
    }

    public CommunicationStructureWithErrors(boolean hasManyData, boolean hasManyIncluded) {
        super(hasManyData, hasManyIncluded);
    }

    public List<CommunicationError> getErrors() {
        return errors;
    }

    public void setErrors(List<CommunicationError> errors) {
        this.errors = errors;
    }

    @Override
    public String toString() {
        // Data and included are read through the parent's getters because those fields are private
        // there.
        return "CommunicationStructureWithErrors [data=" + getData() + ", included=" + getIncluded() + ", errors="
                + errors + "]";
    }
}
