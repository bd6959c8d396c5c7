package com.dradatro.android.network.sample.data.errors;

/**
 * The "source" object of a JSON:API error: which part of the request the error refers to (a JSON
 * pointer into the request document, or the query parameter's name).
 */
public class ErrorSource {

    private String pointer;
    private String parameter;

    @Override
    public String toString() {
        return "ErrorSource [pointer=" + pointer + ", parameter=" + parameter + "]";
    }
}
