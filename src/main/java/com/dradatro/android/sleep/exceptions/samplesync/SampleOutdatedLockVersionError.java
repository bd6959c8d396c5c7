/*
 * Checked exception whose only constructor hands the location string to Exception as the message.
 */
package com.dradatro.android.sleep.exceptions.samplesync;

public class SampleOutdatedLockVersionError extends Exception {
    private static final long serialVersionUID = -5680735743579291311L;

    public SampleOutdatedLockVersionError(String errorLocationString) {
        super(errorLocationString);
    }
}
