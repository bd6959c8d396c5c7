/*
 * Checked exception whose message is the caller's location string, with no other state.
 */
package com.dradatro.android.sleep.exceptions.samplesync;

public class SampleNotFoundError extends Exception {
    private static final long serialVersionUID = -6059753678230937314L;

    public SampleNotFoundError(String errorLocationString) {
        super(errorLocationString);
    }
}
