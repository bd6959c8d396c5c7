package com.dradatro.android.network.sample.data.dailysession;

import com.dradatro.android.network.sample.data.base.SampleType;

/**
 * One entry of a daily session's "dailyValueCalculationState" list: which sample (id, type as
 * its wire name, version) the daily values were calculated from. DailyValues.CalculationState
 * stores it locally.
 */
public class DailyValueCalculationState {

    private String sampleId;
    private String sampleType;
    private long version;

    public String getSampleId() {
        return sampleId;
    }

    public void setSampleId(final String sampleId) {
        this.sampleId = sampleId;
    }

    public SampleType getSampleType() {
        return SampleType.parse(sampleType);
    }

    public void setSampleType(final SampleType sampleType) {
        this.sampleType = sampleType == null ? null : sampleType.asString();
    }

    public long getVersion() {
        return version;
    }

    public void setVersion(final long version) {
        this.version = version;
    }
}
