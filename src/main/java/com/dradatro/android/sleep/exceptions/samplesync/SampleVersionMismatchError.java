/*
 * Checked exception whose single constructor records the caller's location string as the message.
 */
package com.dradatro.android.sleep.exceptions.samplesync;

public class SampleVersionMismatchError extends Exception {
    private static final long serialVersionUID = 5146335214350199002L;

    public SampleVersionMismatchError(String errorLocationString) {
        super(errorLocationString);
    }
}
