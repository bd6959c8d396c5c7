/*
 * Checked exception whose message is the location string given by the caller at construction.
 */
package com.dradatro.android.sleep.exceptions.samplesync;

public class SampleUnknownAttributeError extends Exception {
    private static final long serialVersionUID = -7917596673252095767L;

    public SampleUnknownAttributeError(String errorLocationString) {
        super(errorLocationString);
    }
}
