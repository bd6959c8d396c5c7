/*
 * Checked exception whose message is the location string passed to its constructor.
 */
package com.dradatro.android.sleep.exceptions.samplesync;

public class ApplicationError extends Exception {
    private static final long serialVersionUID = 7430637788421734140L;

    public ApplicationError(String errorLocationString) {
        super(errorLocationString);
    }
}
