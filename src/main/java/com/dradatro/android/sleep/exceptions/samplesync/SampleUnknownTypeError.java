/*
 * Checked exception storing only the given location string as its message text.
 */
package com.dradatro.android.sleep.exceptions.samplesync;

public class SampleUnknownTypeError extends Exception {
    private static final long serialVersionUID = 1425559492750762565L;

    public SampleUnknownTypeError(String errorLocationString) {
        super(errorLocationString);
    }
}
