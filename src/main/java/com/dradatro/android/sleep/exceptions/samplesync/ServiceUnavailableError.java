/*
 * Checked exception carrying the given location string as its message, nothing else.
 */
package com.dradatro.android.sleep.exceptions.samplesync;

public class ServiceUnavailableError extends Exception {
    private static final long serialVersionUID = -532665528008702578L;

    public ServiceUnavailableError(String errorLocationString) {
        super(errorLocationString);
    }
}
