/*
 * Checked exception that stores the caller's location string as its message, nothing more.
 */
package com.dradatro.android.sleep.exceptions.samplesync;

public class RelatedSampleMissingError extends Exception {
    private static final long serialVersionUID = 5907083304901704240L;

    public RelatedSampleMissingError(String errorLocationString) {
        super(errorLocationString);
    }
}
