/*
 * Holds an immutable set of settings assembled by its Builder and exposed through JobRequestInfo,
 * whose getters return fields under different names; for example, getTrigger returns icon,
 * getService returns id, getTag returns key and getLifetime returns priority. Equality and hashing
 * use only key and id. build succeeds only after setKey, setId and setIcon have been called, and
 * the remaining fields keep Java defaults (false, 0 or null) unless set.
 */
package app.core;

import android.os.Bundle;
import android.support.annotation.NonNull;

public final class ActionConfig implements JobRequestInfo {
    @NonNull
    private final String key;
    @NonNull
    private final String id;
    @NonNull
    private final Result2 icon;
    private final RetryPolicy action;
    private final boolean dismissible;
    private final int priority;
    @NonNull
    private final int[] displayIds;
    @NonNull
    private final Bundle extras;
    private final boolean sticky;
    private final UriList callback;

    private ActionConfig(ActionConfig.Builder builder) {
        this.key = builder.key;
        this.id = builder.id;
        this.icon = builder.icon;
        this.action = builder.action;
        this.dismissible = builder.dismissible;
        this.priority = builder.priority;
        // The array is kept and later returned as the same reference, so a caller that changes it
        // alters this config too.
        this.displayIds = builder.displayIds;
        // This is the builder's own Bundle rather than a copy, so calling putExtras on the same
        // builder after build also changes configs already built from it.
        this.extras = builder.extras;
        this.sticky = builder.sticky;
        this.callback = builder.callback;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (other != null && this.getClass().equals(other.getClass())) {
            ActionConfig config = (ActionConfig) other;
            // Two configs with the same key and id are equal even when trigger, extras or any
            // other setting differs.
            return this.key.equals(config.key) && this.id.equals(config.id);
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        // Combines the two equality fields with a multiplier of 31 (for example, key hash 1 and id
        // hash 2 give 33), which keeps it consistent with equals.
        return this.key.hashCode() * 31 + this.id.hashCode();
    }

    @Override
    @NonNull
    public Result2 getTrigger() {
        return this.icon;
    }

    @Override
    public boolean isRecurring() {
        return this.dismissible;
    }

    @Override
    @NonNull
    public RetryPolicy getRetryStrategy() {
        return this.action;
    }

    @Override
    public boolean isReplaceCurrent() {
        return this.sticky;
    }

    @Override
    @NonNull
    public int[] getConstraints() {
        return this.displayIds;
    }

    @Override
    @NonNull
    public String getTag() {
        return this.key;
    }

    @Override
    @NonNull
    public Bundle getExtras() {
        return this.extras;
    }

    @Override
    public int getLifetime() {
        return this.priority;
    }

    @Override
    @NonNull
    public String getService() {
        return this.id;
    }

    public static final class Builder {
        @NonNull
        private final Bundle extras = new Bundle();
        private UriList callback;
        private boolean sticky;
        @NonNull
        private int[] displayIds;
        private int priority;
        @NonNull
        private String id;
        @NonNull
        private Result2 icon;
        @NonNull
        private String key;
        private RetryPolicy action;
        private boolean dismissible;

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

        public ActionConfig.Builder setSticky(boolean sticky) {
            this.sticky = sticky;
            return this;
        }

        public ActionConfig.Builder setDisplayIds(@NonNull int[] displayIds) {
            this.displayIds = displayIds;
            return this;
        }

        public ActionConfig build() {
            // Only key, id and icon are checked; every other field keeps its Java default when
            // unset.
            if (this.key != null && this.id != null && this.icon != null) {
                return new ActionConfig(this);
            } else {
                throw new IllegalArgumentException("Required fields were not populated.");
            }
        }

        public ActionConfig.Builder setPriority(int priority) {
            this.priority = priority;
            return this;
        }

        public ActionConfig.Builder setId(@NonNull String id) {
            this.id = id;
            return this;
        }

        public ActionConfig.Builder setIcon(@NonNull Result2 icon) {
            this.icon = icon;
            return this;
        }

        public ActionConfig.Builder setKey(@NonNull String key) {
            this.key = key;
            return this;
        }

        public ActionConfig.Builder setAction(RetryPolicy action) {
            this.action = action;
            return this;
        }

        public ActionConfig.Builder setDismissible(boolean dismissible) {
            this.dismissible = dismissible;
            return this;
        }
    }
}
