package at.dradatro.server.comm.resources.data.sample.communication;

import at.dradatro.server.comm.resources.data.jsonapi.QueryMap;
import at.dradatro.server.comm.resources.data.sample.base.SampleType;

import com.dradatro.android.network.base.a.d;

import java.util.List;

/**
 * Class for filter-query parameters
 */
public class IndexFilterParameters extends QueryMap {

    /**
     * Prefix shared with FilterParameters, so both produce parameters under "filter".
     */
    private static final String KEY = "filter";

    /*
     * filter.start_time.within (long[]) returns samples only within the requested start time
     */
    @d(a = "start_time.within")
    private List<Long> startTimeWithin;

    /*
     * filter.id (String[]) returns samples only with the requested ids
     */
    private List<String> id;

    /*
     * filter.type (SampleType[]) returns samples by type
     */
    private List<SampleType> type;

    public void setId(List<String> id) {
        this.id = id;
    }

    public void setType(List<SampleType> type) {
        this.type = type;
    }

    /**
     * Sent as "start_time.within", per the annotation above the field.
     */
    public void setStartTimeWithin(List<Long> startTimeWithin) {
        this.startTimeWithin = startTimeWithin;
    }

    @Override
    protected String getKey() {
        return KEY;
    }
}
