/*
 * Checked exception carrying the caller's location string as its message, with a fixed serial
 * version.
 */
package com.dradatro.android.sleep.exceptions.samplesync;

public class SampleTypeChangeNotAllowedError extends Exception {
    private static final long serialVersionUID = -5827894993083304537L;

    public SampleTypeChangeNotAllowedError(String errorLocationString) {
        super(errorLocationString);
    }
}
