/*
 * Checked exception whose only constructor uses the given location string as its message.
 */
package com.dradatro.android.sleep.exceptions.samplesync;

public class ApiDeprecatedError extends Exception {
    private static final long serialVersionUID = 7823891214156619997L;

    public ApiDeprecatedError(String errorLocationString) {
        super(errorLocationString);
    }
}
