/*
 * Checked exception that passes its location string argument straight to the message.
 */
package com.dradatro.android.sleep.exceptions.samplesync;

public class SyncUpdateError extends Exception {
    private static final long serialVersionUID = -7757777115623529179L;

    public SyncUpdateError(String errorLocationString) {
        super(errorLocationString);
    }
}
