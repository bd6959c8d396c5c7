/*
 * Holds the id, sample type and start-time-range filter values for an index query under the key
 * "filter". Unlike FilterParameters, it keeps sample types as enums rather than wire strings, and
 * it aliases the time range as "start_time.within".
 */
package com.dradatro.android.network.sample.data.communication;

import com.dradatro.android.network.base.data.QueryMap;
import com.dradatro.android.network.sample.data.base.SampleType;

import java.util.List;

import app.core.FieldAlias;

public class IndexFilterParameters extends QueryMap {

    private static final String KEY = "filter";

    private List<String> id;
    private List<SampleType> type;
    @FieldAlias(name = "start_time.within") private List<Long> startTimeWithin;

    public void setId(List<String> id) {
        this.id = id;
    }

    public void setType(List<SampleType> type) {
        this.type = type;
    }

    public void setStartTimeWithin(List<Long> startTimeWithin) {
        this.startTimeWithin = startTimeWithin;
    }

    @Override
    protected String getKey() {
        return KEY;
    }
}
