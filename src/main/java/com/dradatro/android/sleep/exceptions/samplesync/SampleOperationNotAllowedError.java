/*
 * Checked exception that keeps only the given location string, exposed as its message.
 */
package com.dradatro.android.sleep.exceptions.samplesync;

public class SampleOperationNotAllowedError extends Exception {
    private static final long serialVersionUID = 8766882323748206781L;

    public SampleOperationNotAllowedError(String errorLocationString) {
        super(errorLocationString);
    }
}
