/*
 * Adds a nullable end time and the timezone offset at that end to the sample fields, as the base
 * that session attributes such as DailySessionAttributes extend.
 */
package com.dradatro.android.network.sample.data.base;

public abstract class SessionAttributes extends SampleAttributes {

    private Long endTime;
    private Integer endTimeTimezoneOffset;

    public Long getEndTime() {
        return endTime;
    }

    public void setEndTime(final Long endTime) {
        this.endTime = endTime;
    }

    public Integer getEndTimeTimezoneOffset() {
        return endTimeTimezoneOffset;
    }

    public void setEndTimeTimezoneOffset(final Integer endTimeTimezoneOffset) {
        this.endTimeTimezoneOffset = endTimeTimezoneOffset;
    }
}
