/*
 * Checked exception holding the caller's location string as its only message text.
 */
package com.dradatro.android.sleep.exceptions.samplesync;

public class TimeFormatError extends Exception {
    private static final long serialVersionUID = 1764229424557712801L;

    public TimeFormatError(String errorLocationString) {
        super(errorLocationString);
    }
}
