/*
 * Checked exception carrying only the location string its caller supplies as message.
 */
package com.dradatro.android.sleep.exceptions.samplesync;

public class UnauthorizedError extends Exception {
    private static final long serialVersionUID = 8704834744800047195L;

    public UnauthorizedError(String errorLocationString) {
        super(errorLocationString);
    }
}
