/*
 * IOException that carries the HTTP response which caused it and a timeout value for the caller.
 */
package com.dradatro.android.network.base.exceptions;

import java.io.IOException;

import okhttp3.Response;
import app.core.Preconditions2;

public final class RateLimitException extends IOException {
    private final Response response;
    private final long timeout;

    public RateLimitException(Response response, long timeout) {
        super();
        // The response is required; the timeout is stored as given without any range check.
        Preconditions2.checkParameterIsNotNull(response, "response");
        this.response = response;
        this.timeout = timeout;
    }

    public final Response getResponse() {
        return this.response;
    }

    public final long getTimeout() {
        return this.timeout;
    }

    /**
     * Uses the default timeout 3600000 when none is given.
     */
    public RateLimitException(Response response) {
        this(response, 3600000L);
        Preconditions2.checkParameterIsNotNull(response, "response");
    }
}
