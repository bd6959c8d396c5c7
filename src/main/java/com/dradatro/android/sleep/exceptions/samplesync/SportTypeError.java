/*
 * Checked exception with a fixed serial version whose message is the location string.
 */
package com.dradatro.android.sleep.exceptions.samplesync;

public class SportTypeError extends Exception {
    private static final long serialVersionUID = 7483822922218319948L;

    public SportTypeError(String errorLocationString) {
        super(errorLocationString);
    }
}
