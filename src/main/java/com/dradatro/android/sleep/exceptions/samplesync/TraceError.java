/*
 * Checked exception whose constructor makes the given location string its message.
 */
package com.dradatro.android.sleep.exceptions.samplesync;

public class TraceError extends Exception {
    private static final long serialVersionUID = -5963423903863587817L;

    public TraceError(String errorLocationString) {
        super(errorLocationString);
    }
}
