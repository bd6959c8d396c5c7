/*
 * Checked exception carrying only the caller's location string as its message.
 */
package com.dradatro.android.sleep.exceptions.samplesync;

public class BadRequestError extends Exception {
    private static final long serialVersionUID = -8439007249798205817L;

    public BadRequestError(String errorLocationString) {
        super(errorLocationString);
    }
}
