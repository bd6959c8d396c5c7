/*
 * Checked exception with one constructor that passes the location string on as the message.
 */
package com.dradatro.android.sleep.exceptions.samplesync;

public class SampleAlreadyExistsError extends Exception {
    private static final long serialVersionUID = 6903189891334348526L;

    public SampleAlreadyExistsError(String errorLocationString) {
        super(errorLocationString);
    }
}
