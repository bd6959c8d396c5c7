/*
 * Extends the shared CommunicationError with an optional meta and source object, plus string
 * constants for the error codes it can carry. Code, detail and status come from the base class.
 * This class adds only the two nullable references, whose field names match the JSON_TAG
 * constants.
 */
package com.dradatro.android.network.sample.data.errors;

import com.dradatro.android.network.base.data.CommunicationError;

public class SampleError extends CommunicationError {

    /**
     * Known code strings. Each constant's value equals its name without the CODE_ prefix, so new
     * codes should follow that pattern.
     */
    public static final String
    CODE_BAD_REQUEST = "BAD_REQUEST",
    CODE_UNAUTHORIZED = "UNAUTHORIZED",
    CODE_API_DEPRECATED = "API_DEPRECATED",
    CODE_TIME_FORMAT = "TIME_FORMAT",
    CODE_SYNC_ADD = "SYNC_ADD",
    CODE_SYNC_UPDATE = "SYNC_UPDATE",
    CODE_SPORT_TYPE = "SPORT_TYPE",

    CODE_CRITERIA_MISSING_MANDATORY = "CRITERIA_MISSING_MANDATORY",

    CODE_RELATED_SAMPLE_MISSING = "RELATED_SAMPLE_MISSING",
    CODE_RELATED_SAMPLE_CORRUPT = "RELATED_SAMPLE_CORRUPT",
    CODE_SAMPLE_ALREADY_EXISTS = "SAMPLE_ALREADY_EXISTS",
    CODE_SAMPLE_UNKNOWN_TYPE = "SAMPLE_UNKNOWN_TYPE",
    CODE_SAMPLE_UNKNOWN_ATTRIBUTE = "SAMPLE_UNKNOWN_ATTRIBUTE",
    CODE_SAMPLE_TYPE_CHANGE_NOT_ALLOWED = "SAMPLE_TYPE_CHANGE_NOT_ALLOWED",
    CODE_SAMPLE_NOT_FOUND = "SAMPLE_NOT_FOUND",
    CODE_SAMPLE_OPERATION_NOT_ALLOWED = "SAMPLE_OPERATION_NOT_ALLOWED",
    CODE_SAMPLE_VERSION_MISMATCH = "SAMPLE_VERSION_MISMATCH",
    CODE_SAMPLE_OUTDATED_LOCK_VERSION = "SAMPLE_OUTDATED_LOCK_VERSION",
    CODE_DAILY_SESSION_ALREADY_EXISTS = "DAILY_SESSION_ALREADY_EXISTS",
    CODE_DELETED_AT_SET_ON_UPDATE = "DELETED_AT_SET_ON_UPDATE",

    CODE_SAMPLE_MISSING_MANDATORY = "SAMPLE_MISSING_MANDATORY",

    CODE_UNEXPECTED = "UNEXPECTED",
    CODE_APPLICATION = "APPLICATION",
    CODE_SERVICE_UNAVAILABLE = "SERVICE_UNAVAILABLE",
    CODE_TRACE = "TRACE";

    /**
     * Tag names for the meta and source members; they equal the field names below.
     */
    public static final String JSON_TAG_META = "meta";
    public static final String JSON_TAG_SOURCE = "source";
    /**
     * Declared as the abstract ErrorMeta, so callers must check for a subclass such as
     * LoadTooHighErrorMeta before reading specific fields.
     */
    private ErrorMeta meta;
    private ErrorSource source;

    public ErrorMeta getMeta() {
        return meta;
    }

    public ErrorSource getSource() {
        return source;
    }

    public void setMeta(final ErrorMeta meta) {
        this.meta = meta;
    }

    public void setSource(final ErrorSource source) {
        this.source = source;
    }

    /**
     * Leaves meta out of the text, so values such as retryAfter do not appear here.
     */
    @Override
    public String toString() {
        return "SampleError [code=" + getCode() + ", detail=" + getDetail() + ", status=" + getStatus() + ", source="
                + source + "]";
    }
}
