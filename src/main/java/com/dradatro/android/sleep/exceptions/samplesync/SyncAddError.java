/*
 * Checked exception whose message is the location string its caller passes.
 */
package com.dradatro.android.sleep.exceptions.samplesync;

public class SyncAddError extends Exception {
    private static final long serialVersionUID = 9145750291426440930L;

    public SyncAddError(String errorLocationString) {
        super(errorLocationString);
    }
}
