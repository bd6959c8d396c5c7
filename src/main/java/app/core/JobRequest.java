/*
 * Holds an immutable job description: tag, service class name, trigger, constraints, extras,
 * lifetime, retry policy and the recurring and replace-current flags. Values are gathered on
 * Builder, which can start empty or from any JobRequestInfo. build hands the builder to a
 * ValidationEnforcer before copying its fields. Both types implement JobRequestInfo, so the same
 * getters read a request before and after it is built.
 */
package app.core;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.firebase.jobdispatcher.JobService;
import com.firebase.jobdispatcher.ValidationEnforcer;

/**
 * Immutable description of a job, created through {@link Builder}.
 */
public final class JobRequest implements JobRequestInfo {

    private final String tag;
    private final String service;

    /**
     * Never null: a null builder array becomes an empty one in the constructor.
     */
    private final int[] constraints;

    private final Bundle extras;

    private final JobTrigger trigger;

    private final int lifetime;
    private final RetryPolicy retryStrategy;

    private final boolean recurring;
    private final boolean replaceCurrent;

    /**
     * Copies the builder's fields by reference, so constraints and extras are the same objects the
     * builder held.
     */
    private JobRequest(Builder builder) {
        service = builder.service;
        extras = builder.extras;
        tag = builder.tag;
        trigger = builder.trigger;
        retryStrategy = builder.retryStrategy;
        lifetime = builder.lifetime;
        recurring = builder.recurring;
        constraints = builder.constraints != null
                ? builder.constraints : new int[0];
        replaceCurrent = builder.replaceCurrent;
    }

    @NonNull
    @Override
    public String getTag() {
        return tag;
    }

    @NonNull
    @Override
    public JobTrigger getTrigger() {
        return trigger;
    }

    /**
     * Returns the stored array itself, so a caller that writes to it changes this request.
     */
    @NonNull
    @Override
    public int[] getConstraints() {
        return constraints;
    }

    @NonNull
    @Override
    public String getService() {
        return service;
    }

    @Nullable
    @Override
    public Bundle getExtras() {
        return extras;
    }

    @Override
    public boolean isReplaceCurrent() {
        return replaceCurrent;
    }

    @Override
    public int getLifetime() {
        return lifetime;
    }

    @Override
    public boolean isRecurring() {
        return recurring;
    }

    @NonNull
    @Override
    public RetryPolicy getRetryStrategy() {
        return retryStrategy;
    }

    /**
     * Builder to create a {@link JobRequest}.
     */
    public static final class Builder implements JobRequestInfo {

        /**
         * Checks the builder's values when build is called.
         */
        private final ValidationEnforcer enforcer;

        private String service;

        private String tag;

        private int[] constraints;

        private Bundle extras;

        /**
         * Defaults used when a setter or the copy constructor does not provide a value:
         * JobTriggers.DEFAULT, lifetime 1, RetryPolicy.DEFAULT, and both flags false.
         */
        private JobTrigger trigger = JobTriggers.DEFAULT;

        private int lifetime = 1;
        private RetryPolicy retryStrategy = RetryPolicy.DEFAULT;

        private boolean recurring = false;
        private boolean replaceCurrent = false;

        public Builder(ValidationEnforcer enforcer) {
            this.enforcer = enforcer;
        }

        /**
         * Starts from an existing request. replaceCurrent stays false unless setReplaceCurrent is
         * called afterwards.
         */
        public Builder(ValidationEnforcer enforcer, JobRequestInfo source) {
            this.enforcer = enforcer;

            // Copies every value of the source except replaceCurrent
            this.tag = source.getTag();
            this.service = source.getService();
            this.trigger = source.getTrigger();
            this.recurring = source.isRecurring();
            this.lifetime = source.getLifetime();
            this.constraints = source.getConstraints();
            this.extras = source.getExtras();
            this.retryStrategy = source.getRetryStrategy();
        }

        public Builder setTag(String tag) {
            this.tag = tag;
            return this;
        }

        public Builder setService(Class<? extends JobService> mClass) {
            // Stores only the fully qualified class name. A null class leaves service null.
            this.service = mClass == null ? null : mClass.getName();
            return this;
        }

        public Builder setTrigger(JobTrigger newTrigger) {
            trigger = newTrigger;
            return this;
        }

        public Builder setReplaceCurrent(boolean replaceCurrent) {
            this.replaceCurrent = replaceCurrent;
            return this;
        }

        public Builder setExtras(Bundle extras) {
            this.extras = extras;
            return this;
        }

        /**
         * Validation runs on this builder, through its JobRequestInfo getters, before the request
         * is created. Each call builds a new JobRequest from the builder's current values.
         */
        public JobRequest build() {
            enforcer.ensureValid(this);

            return new JobRequest(this);
        }

        @NonNull
        @Override
        public String getTag() {
            return tag;
        }

        @Override
        public int[] getConstraints() {
            // Reports an empty array for unset constraints while the field itself stays null. The
            // JobRequest constructor applies the same default.
            if (constraints == null) {
                return new int[0];
            }
            return constraints;
        }

        @Override
        public int getLifetime() {
            return lifetime;
        }

        @Override
        public boolean isRecurring() {
            return recurring;
        }

        @NonNull
        @Override
        public String getService() {
            return service;
        }

        @Nullable
        @Override
        public Bundle getExtras() {
            return extras;
        }

        @NonNull
        @Override
        public JobTrigger getTrigger() {
            return trigger;
        }

        @NonNull
        @Override
        public RetryPolicy getRetryStrategy() {
            return retryStrategy;
        }

        @Override
        public boolean isReplaceCurrent() {
            return replaceCurrent;
        }
    }
}
