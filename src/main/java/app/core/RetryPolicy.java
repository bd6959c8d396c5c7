/*
 * Immutable triple of retry type, initial backoff and maximum backoff, with two shared presets
 * that differ only in type. New instances can be built only inside this package, because the
 * constructor is package-private.
 */
package app.core;

import com.firebase.jobdispatcher.ValidationEnforcer;

/**
 * The retry policy for a given job: its type and its initial and maximum backoff.
 */
@SuppressWarnings("WeakerAccess")
public final class RetryPolicy {

    /**
     * Type 1, with a starting backoff of 30 and a cap of 3600, in whatever unit the callers of
     * getInitialBackoff and getMaxBackoff apply.
     */
    @SuppressWarnings("WeakerAccess")
    public static final RetryPolicy defaultPolicy = new RetryPolicy(1, 30, 3600);

    /**
     * Same backoff bounds as defaultPolicy, but type 2.
     */
    public static final RetryPolicy alternatePolicy = new RetryPolicy(2, 30, 3600);

    private final int initialBackoff;
    private final int maxBackoff;
    private final int type;

    RetryPolicy(int type, int initialBackoff, int maxBackoff) {
        this.type = type;
        this.initialBackoff = initialBackoff;
        this.maxBackoff = maxBackoff;

    }

    public int getInitialBackoff() {
        return initialBackoff;
    }

    public int getMaxBackoff() {
        return maxBackoff;
    }

    public int getType() {
        return type;
    }

    /**
     * A Builder for {@link RetryPolicy}s.
     */
    public static final class Builder {

        private final ValidationEnforcer enforcer;

        /**
         * Creates a builder with the provided validation enforcer.
         */
        public Builder(ValidationEnforcer enforcer) {
            this.enforcer = enforcer;
        }

    }

}
