package com.dradatro.android.network.base.exceptions;

import java.io.IOException;

import okhttp3.Response;

/**
 * Thrown when the server answers 410 (gone): the API version this client uses is no longer served
 * and the app must be updated. Keeps the response for callers.
 */
public final class ApiDeprecatedException extends IOException {
    private final Response response;

    public ApiDeprecatedException(Response response) {
        super("api deprecated");
        this.response = response;
    }

    public final Response getResponse() {
        return this.response;
    }
}
