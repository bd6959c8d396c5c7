package com.dradatro.android.network.sample.data.communication;

import android.support.annotation.Nullable;

import com.dradatro.android.network.base.data.QueryMap;
import com.dradatro.android.network.sample.data.base.SampleType;

import java.util.ArrayList;
import java.util.List;

import app.core.FieldAlias;

public class FilterParameters extends QueryMap {
    private static final String KEY = "filter";

    private String status;
    private List<String> id;
    private List<String> type;
    @FieldAlias(name = "startTime.within") private List<Long> startTimeWithin;
    private List<Long> sportTypeId;
    private List<Long> sportTypeIdNotIn;
    private Boolean unscoped;
    private List<String> sportTypeCategory;
    @FieldAlias(name = "updated_at.gt") private Long updatedAtGreaterThan;

    /**
     * Filter the samples by status.
     *
     * @return status parameter string
     */
    public String getStatus() {
        return status;
    }

    public void setStatus(@Nullable final String status) {
        this.status = status;
    }

    /**
     * Sets the "unscoped" filter flag.
     */
    public void setUnscoped(@Nullable final Boolean unscoped) {
        this.unscoped = unscoped;
    }

    /**
     * Filter the samples by samples resource IDs
     */
    public void setId(@Nullable final List<String> id) {
        this.id = id;
    }

    /**
     * Select the sports types that samples should be filtered for
     */
    public void setSportTypeId(@Nullable final List<Long> sportTypeId) {
        this.sportTypeId = sportTypeId;
    }

    /**
     * Select the sports types that samples should be excluded from
     */
    public void setSportTypeIdNotIn(@Nullable final List<Long> sportTypeIdNotId) {
        this.sportTypeIdNotIn = sportTypeIdNotId;
    }

    /**
     * Sample type to specifically request,
     * e.g. 'run_session'
     */
    public void setTypeRaw(@Nullable final List<String> type) {
        this.type = type;
    }

    /**
     * Sample type to specifically request,
     * e.g. 'run_session'
     */
    public void setType(@Nullable final List<SampleType> type) {
        if (type == null) {
            this.type = null;
        } else {
            this.type = new ArrayList<>(type.size());

            for (final SampleType sampleType : type) {
                this.type.add(sampleType.asString());
            }
        }
    }

    /**
     * Select elements that started within this time range.
     */
    public void setStartTimeWithin(@Nullable final List<Long> startTimeWithin) {
        this.startTimeWithin = startTimeWithin;
    }

    /**
     * Filter sessions by sport type category
     */
    public void setSportTypeCategory(@Nullable final List<String> sportTypeCategory) {
        this.sportTypeCategory = sportTypeCategory;
    }

    /**
     * Return samples that were updated after the timestamp (exclusive)
     */
    public void setUpdatedAtGreaterThan(final Long updatedAtGreaterThan) {
        this.updatedAtGreaterThan = updatedAtGreaterThan;
    }

    @Override
    protected String getKey() {
        return KEY;
    }
}
