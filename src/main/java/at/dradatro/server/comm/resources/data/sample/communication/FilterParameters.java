/*
 * Collects optional filter values for a sample query and hands them to QueryMap under the key that
 * getKey returns. Callers fill it through setters. Status is the only field with a getter, and no
 * setter checks or copies its argument.
 */
package at.dradatro.server.comm.resources.data.sample.communication;

import at.dradatro.server.comm.resources.data.jsonapi.QueryMap;
import at.dradatro.server.comm.resources.data.sample.base.SampleType;

import com.dradatro.android.network.base.a.d;

import java.util.List;

public class FilterParameters extends QueryMap {

    private static final String KEY = "filter";

    private List<String> id;
    private List<String> sportTypeCategory;

    /**
     * This list is independent of sportTypeIdNotIn, and nothing here stops one id from being set
     * in both lists.
     */
    private List<Long> sportTypeId;
    private List<Long> sportTypeIdNotIn;

    private String status;
    /**
     * The field is a boxed Boolean, so an unset value stays null and is kept apart from an
     * explicit false.
     */
    private Boolean unscoped;

    @d(a = "startTime.within")
    private List<Long> startTimeWithin;

    private List<SampleType> type;

    /* Getter/Setter */

    public String getStatus() {
        return this.status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setUnscoped(Boolean unscoped) {
        this.unscoped = unscoped;
    }

    public void setId(List<String> id) {
        this.id = id;
    }

    public void setSportTypeId(List<Long> sportTypeId) {
        this.sportTypeId = sportTypeId;
    }

    public void setSportTypeIdNotIn(List<Long> sportTypeIdNotIn) {
        this.sportTypeIdNotIn = sportTypeIdNotIn;
    }

    public void setType(List<SampleType> type) {
        this.type = type;
    }

    /**
     * Supplies the same key value as IndexFilterParameters, so both filter classes are keyed
     * alike.
     */
    @Override
    protected String getKey() {
        return KEY;
    }

    public void setStartTimeWithin(List<Long> startTimeWithin) {
        this.startTimeWithin = startTimeWithin;
    }

    public void setSportTypeCategory(List<String> sportTypeCategory) {
        this.sportTypeCategory = sportTypeCategory;
    }
}
