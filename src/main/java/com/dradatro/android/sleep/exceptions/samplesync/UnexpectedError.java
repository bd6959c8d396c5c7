/*
 * Checked exception whose message is the location string given to its constructor.
 */
package com.dradatro.android.sleep.exceptions.samplesync;

public class UnexpectedError extends Exception {
    private static final long serialVersionUID = 8694736142198594411L;

    public UnexpectedError(String errorLocationString) {
        super(errorLocationString);
    }
}
