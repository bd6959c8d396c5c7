/*
 * Checked exception holding the caller's location string as its message, with a fixed serial
 * version.
 */
package com.dradatro.android.sleep.exceptions.samplesync;

public class DailySessionAlreadyExistsError extends Exception {
    private static final long serialVersionUID = -2530486949093111522L;

    public DailySessionAlreadyExistsError(String errorLocationString) {
        super(errorLocationString);
    }
}
