/*
 * Holds one resource identifier, with Gson's SerializedName binding the id and type JSON keys to
 * sampleId and sampleTypeString. The enum is derived from that string on first read or set
 * together with it.
 */
package at.dradatro.server.comm.resources.data.sample.base;

import com.google.gson.annotations.SerializedName;

public class Data {

    @SerializedName("id")
    private String sampleId;

    private SampleType sampleType;

    @SerializedName("type")
    private String sampleTypeString;


    public String getSampleId() {
        return sampleId;
    }

    public void setSampleId(String sampleId) {
        this.sampleId = sampleId;
    }

    public SampleType getSampleType() {
        // parse maps null or unknown strings to UNKNOWN, so the cached field is never null after
        // this call.
        if (sampleType == null) {
            sampleType = SampleType.parse(sampleTypeString);
        }
        return sampleType;
    }

    public void setSampleType(SampleType sampleType) {
        this.sampleType = sampleType;
        this.sampleTypeString = sampleType.getSampleTypeString();
    }


    @Override
    public String toString() {
        return "Data [sampleId=" + sampleId + ", sampleType=" + sampleType + "]";
    }
}
