/*
 * An abstract base that holds six sample fields shared by every subclass, each with a plain getter
 * and setter and no checks. Concrete attribute classes such as ApplicationAttributes extend it and
 * inherit these fields unchanged. All fields are boxed types, so a value that was never set reads
 * back as null rather than 0.
 */
package com.dradatro.android.network.sample.data.base;

import com.dradatro.android.network.base.data.Attributes;

/**
 * Attributes every sample resource carries: its sync version, the server's created/updated/deleted
 * times and the start time with its time-zone offset. Session types add the end time
 * (SessionAttributes).
 */
public abstract class SampleAttributes extends Attributes {

    /**
     * Because the field is a boxed Long, unboxing an unset version into a long throws
     * NullPointerException, so callers must check for null first.
     */
    private Long version;
    private Long createdAt;
    private Long updatedAt;
    private Long deletedAt;
    private Long startTime;
    /**
     * Kept as Integer, unlike the Long time fields, and null when no offset was given.
     */
    private Integer startTimeTimezoneOffset;

    public Long getVersion() {
        return version;
    }

    public void setVersion(final Long version) {
        this.version = version;
    }

    public Long getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(final Long createdAt) {
        this.createdAt = createdAt;
    }

    public Long getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(final Long updatedAt) {
        this.updatedAt = updatedAt;
    }

    public Long getDeletedAt() {
        return deletedAt;
    }

    public void setDeletedAt(final Long deletedAt) {
        this.deletedAt = deletedAt;
    }

    public Long getStartTime() {
        return startTime;
    }

    public void setStartTime(final Long startTime) {
        this.startTime = startTime;
    }

    public Integer getStartTimeTimezoneOffset() {
        return startTimeTimezoneOffset;
    }

    public void setStartTimeTimezoneOffset(final Integer startTimeTimezoneOffset) {
        this.startTimeTimezoneOffset = startTimeTimezoneOffset;
    }
}
