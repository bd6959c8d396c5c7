package com.dradatro.android.network.base.exceptions;

import java.io.IOException;

import core.HttpResponse;
import app.core.Preconditions2;

public final class RateLimitException extends IOException {
    private final HttpResponse response;
    private final long timeout;

    public RateLimitException(HttpResponse response, long timeout) {
        super();
        Preconditions2.checkParameterIsNotNull(response, "response");
        this.response = response;
        this.timeout = timeout;
    }

    public final HttpResponse getResponse() {
        return this.response;
    }

    public final long getTimeout() {
        return this.timeout;
    }

    public RateLimitException(HttpResponse response) {
        this(response, 3600000L);
        Preconditions2.checkParameterIsNotNull(response, "response");
    }
}
