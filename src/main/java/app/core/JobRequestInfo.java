/*
 * Read-only view of a job's settings. It is implemented by both JobRequest and its Builder, so a
 * builder can be validated or used as a copy source in the same way as a finished request.
 */
package app.core;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

/**
 * Read access to the values that describe a job.
 */
public interface JobRequestInfo {

    @NonNull
    JobTrigger getTrigger();

    boolean isRecurring();

    @NonNull
    RetryPolicy getRetryStrategy();

    boolean isReplaceCurrent();

    /**
     * Has no nullness annotation. Both shown implementations return an empty array instead of
     * null.
     */
    int[] getConstraints();

    @NonNull
    String getTag();

    @Nullable
    Bundle getExtras();

    int getLifetime();

    @NonNull
    String getService();
}
