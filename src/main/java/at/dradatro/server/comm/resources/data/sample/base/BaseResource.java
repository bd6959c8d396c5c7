/*
 * Adds a typed attributes object and a sample type to the jsonapi v1 base resource it extends,
 * mapping sampleId onto the inherited id and the sample type onto the inherited type string. The
 * sampleType field acts as a cache: setSampleType fills it together with the type string, and
 * getSampleType parses the type string on first use.
 */
package at.dradatro.server.comm.resources.data.sample.base;

public abstract class BaseResource<T extends Attributes> extends at.dradatro.server.comm.resources.data.jsonapi.v1.BaseResource {

    public static final String JSON_TAG_ATTRIBUTES = "attributes";
    public static final String JSON_TAG_RELATIONSHIPS = "relationships";

    private SampleType sampleType = null;
    private T attributes;

    public String getSampleId() {
        return getId();
    }

    public void setSampleId(String sampleId) {
        setId(sampleId);
    }

    public SampleType getSampleType() {
        // Parsed only on the first call; a later setType call does not refresh the cached value.
        // parse never returns null, so after one call the field holds at least UNKNOWN.
        if (sampleType == null) {
            sampleType = SampleType.parse(getType());
        }
        return sampleType;
    }

    public void setSampleType(SampleType sampleType) {
        this.sampleType = sampleType;
        // Needs a non-null argument, since the type string is read from it.
        setType(sampleType.getSampleTypeString());
    }

    public T getAttributes() {
        return attributes;
    }

    public void setAttributes(T attributes) {
        this.attributes = attributes;
    }

    @Override
    public String toString() {
        return new StringBuilder().append(getClass().getSimpleName()).append(" [").append("sampleType=").append(sampleType).append(", attributeType=").append(this.attributes == null ? "null" : this.attributes.getClass()).append(", sampleId=").append(getId()).append("]").toString();
    }
}
