/*
 * Checked exception whose message is the location string handed to its only constructor.
 */
package com.dradatro.android.sleep.exceptions.samplesync;

public class RelatedSampleCorruptError extends Exception {
    private static final long serialVersionUID = 7986872286630517560L;

    public RelatedSampleCorruptError(String errorLocationString) {
        super(errorLocationString);
    }
}
