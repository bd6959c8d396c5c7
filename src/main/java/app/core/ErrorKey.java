/*
 * The (status, code) pair of a sample-server error, compared by value. Matchers holds the pairs the
 * conflict resolution and EntitySync react to, taken from the sample server's error codes
 * (see SampleError.CODE_*).
 */
package app.core;

import java.util.Objects;

/**
 * Meant for use as a map key or for equals checks. Both fields may be null, and Objects.equals and
 * Objects.hash treat null as an ordinary value, so two keys with null status and null code are
 * equal.
 */
public final class ErrorKey {
    private final String status;
    private final String code;

    public ErrorKey(String status, String code) {
        this.status = status;
        this.code = code;
    }

    public String getStatus() {
        return status;
    }

    public String getCode() {
        return code;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ErrorKey)) return false;
        ErrorKey other = (ErrorKey) o;
        // Plain string comparison: "409" and "409 " differ. A status filled in by ErrorConverter
        // is String.valueOf of the HTTP code, so it matches these exact strings.
        return Objects.equals(status, other.status) && Objects.equals(code, other.code);
    }

    @Override
    public int hashCode() {
        // Hashes the same two fields that equals compares, so equal keys always hash alike.
        return Objects.hash(status, code);
    }

    @Override
    public String toString() {
        return "ErrorKey(status=" + status + ", code=" + code + ")";
    }

    /**
     * Each matcher builds a new instance on every call, so compare results with equals, never with
     * ==.
     */
    public static final class Matchers {
        private Matchers() {
        }

        /**
         * Status alone does not identify a case. 409 comes with three codes and 422 with several,
         * so both parts must match.
         */
        public static ErrorKey matchCancelSync() { return new ErrorKey("500", "UNEXPECTED"); }
        public static ErrorKey matchInvalidate() { return new ErrorKey("400", "BAD_REQUEST"); }
        public static ErrorKey matchCancelSyncAlt() { return new ErrorKey("403", "APPLICATION"); }
        public static ErrorKey matchCancelSyncE() { return new ErrorKey("401", "UNAUTHORIZED"); }
        public static ErrorKey matchInvalidateAlt() { return new ErrorKey("422", "SAMPLE_UNKNOWN_ATTRIBUTE"); }
        public static ErrorKey matchDelete() { return new ErrorKey("404", "SAMPLE_NOT_FOUND"); }
        public static ErrorKey matchInvalidateAgain() { return new ErrorKey("422", "SAMPLE_UNKNOWN_TYPE"); }
        public static ErrorKey matchNewOrUpdate() { return new ErrorKey("409", "SAMPLE_ALREADY_EXISTS"); }
        public static ErrorKey matchUpdateFromNet() { return new ErrorKey("409", "SAMPLE_VERSION_MISMATCH"); }
        public static ErrorKey matchUpdate() { return new ErrorKey("409", "SAMPLE_OUTDATED_LOCK_VERSION"); }
        public static ErrorKey matchCancelSyncF() { return new ErrorKey("403", "SAMPLE_OPERATION_NOT_ALLOWED"); }
        public static ErrorKey matchInvalidateDirect() { return new ErrorKey("422", "SAMPLE_MISSING_MANDATORY"); }
        public static ErrorKey matchCancelSyncG() { return new ErrorKey("410", "API_DEPRECATED"); }
        public static ErrorKey matchCancelSyncB() { return new ErrorKey("503", "SERVICE_UNAVAILABLE"); }
        public static ErrorKey matchCancelSyncC() { return new ErrorKey("422", "TIME_FORMAT"); }
        public static ErrorKey matchCancelSyncH() { return new ErrorKey("422", "RELATED_SAMPLE_MISSING"); }
        public static ErrorKey matchCancelSyncD() { return new ErrorKey("422", "RELATED_SAMPLE_CORRUPT"); }

        /** The server has a newer lock version: fetch its copy and compare. */
        public static ErrorKey getTransientError() { return matchUpdate(); }
        /**
         * Returns a key equal to matchDelete(), so a lookup with either one finds the same entry.
         * The other aliases work the same way.
         */
        public static ErrorKey getNotFoundError() { return matchDelete(); }
        /** Local and server copy both changed. */
        public static ErrorKey getConflictError() { return matchUpdateFromNet(); }
    }
}
