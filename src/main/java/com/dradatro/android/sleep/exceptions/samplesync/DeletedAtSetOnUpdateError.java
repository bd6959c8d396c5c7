/*
 * Checked exception carrying the given location string as its message, with a pinned
 * serialVersionUID.
 */
package com.dradatro.android.sleep.exceptions.samplesync;

public class DeletedAtSetOnUpdateError extends Exception {
    private static final long serialVersionUID = 6665860497381537183L;

    public DeletedAtSetOnUpdateError(String errorLocationString) {
        super(errorLocationString);
    }
}
