/*
 * Checked exception carrying the given location string as message, with a fixed serial version.
 */
package com.dradatro.android.sleep.exceptions.samplesync;

public class SampleMissingMandatoryError extends Exception {
    private static final long serialVersionUID = -1748647248370332215L;

    public SampleMissingMandatoryError(String errorLocationString) {
        super(errorLocationString);
    }
}
