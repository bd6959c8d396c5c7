/*
 * Holds an immutable set of settings assembled by its Builder and exposed through JobRequestInfo.
 * Equality and hashing use only tag and service. build succeeds only after setTag, setService and
 * setTrigger have been called, and the remaining fields keep Java defaults (false, 0 or null)
 * unless set.
 */
package app.core;

import android.os.Bundle;
import android.support.annotation.NonNull;

public final class ActionConfig implements JobRequestInfo {
    @NonNull
    private final String tag;
    @NonNull
    private final String service;
    @NonNull
    private final Result2 trigger;
    private final RetryPolicy retryStrategy;
    private final boolean recurring;
    private final int lifetime;
    @NonNull
    private final int[] constraints;
    @NonNull
    private final Bundle extras;
    private final boolean replaceCurrent;
    private final UriList callback;

    private ActionConfig(ActionConfig.Builder builder) {
        this.tag = builder.tag;
        this.service = builder.service;
        this.trigger = builder.trigger;
        this.retryStrategy = builder.retryStrategy;
        this.recurring = builder.recurring;
        this.lifetime = builder.lifetime;
        // The array is kept and later returned as the same reference, so a caller that changes it
        // alters this config too.
        this.constraints = builder.constraints;
        // This is the builder's own Bundle rather than a copy, so calling putExtras on the same
        // builder after build also changes configs already built from it.
        this.extras = builder.extras;
        this.replaceCurrent = builder.replaceCurrent;
        this.callback = builder.callback;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (other != null && this.getClass().equals(other.getClass())) {
            ActionConfig config = (ActionConfig) other;
            // Two configs with the same tag and service are equal even when trigger, extras or any
            // other setting differs.
            return this.tag.equals(config.tag) && this.service.equals(config.service);
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        // Combines the two equality fields with a multiplier of 31 (for example, tag hash 1 and
        // service hash 2 give 33), which keeps it consistent with equals.
        return this.tag.hashCode() * 31 + this.service.hashCode();
    }

    @Override
    @NonNull
    public Result2 getTrigger() {
        return this.trigger;
    }

    @Override
    public boolean isRecurring() {
        return this.recurring;
    }

    @Override
    @NonNull
    public RetryPolicy getRetryStrategy() {
        return this.retryStrategy;
    }

    @Override
    public boolean isReplaceCurrent() {
        return this.replaceCurrent;
    }

    @Override
    @NonNull
    public int[] getConstraints() {
        return this.constraints;
    }

    @Override
    @NonNull
    public String getTag() {
        return this.tag;
    }

    @Override
    @NonNull
    public Bundle getExtras() {
        return this.extras;
    }

    @Override
    public int getLifetime() {
        return this.lifetime;
    }

    @Override
    @NonNull
    public String getService() {
        return this.service;
    }

    public static final class Builder {
        @NonNull
        private final Bundle extras = new Bundle();
        private UriList callback;
        private boolean replaceCurrent;
        @NonNull
        private int[] constraints;
        private int lifetime;
        @NonNull
        private String service;
        @NonNull
        private Result2 trigger;
        @NonNull
        private String tag;
        private RetryPolicy retryStrategy;
        private boolean recurring;

        public Builder() {
        }

        /**
         * Merges into the builder's bundle instead of replacing it: a null argument is ignored,
         * and keys in a later bundle overwrite the same keys from earlier calls.
         */
        public ActionConfig.Builder putExtras(@NonNull Bundle bundle) {
            if (bundle != null) {
                this.extras.putAll(bundle);
            }

            return this;
        }

        public ActionConfig.Builder setCallback(UriList callback) {
            this.callback = callback;
            return this;
        }

        public ActionConfig.Builder setReplaceCurrent(boolean replaceCurrent) {
            this.replaceCurrent = replaceCurrent;
            return this;
        }

        public ActionConfig.Builder setConstraints(@NonNull int[] constraints) {
            this.constraints = constraints;
            return this;
        }

        public ActionConfig build() {
            // Only tag, service and trigger are checked; every other field keeps its Java default when
            // unset.
            if (this.tag != null && this.service != null && this.trigger != null) {
                return new ActionConfig(this);
            } else {
                throw new IllegalArgumentException("Required fields were not populated.");
            }
        }

        public ActionConfig.Builder setLifetime(int lifetime) {
            this.lifetime = lifetime;
            return this;
        }

        public ActionConfig.Builder setService(@NonNull String service) {
            this.service = service;
            return this;
        }

        public ActionConfig.Builder setTrigger(@NonNull Result2 trigger) {
            this.trigger = trigger;
            return this;
        }

        public ActionConfig.Builder setTag(@NonNull String tag) {
            this.tag = tag;
            return this;
        }

        public ActionConfig.Builder setRetryStrategy(RetryPolicy retryStrategy) {
            this.retryStrategy = retryStrategy;
            return this;
        }

        public ActionConfig.Builder setRecurring(boolean recurring) {
            this.recurring = recurring;
            return this;
        }
    }
}
