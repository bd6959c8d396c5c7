/*
 * Checked exception whose single constructor stores the given location string as the message.
 */
package com.dradatro.android.sleep.exceptions.samplesync;

public class CriteriaMissingMandatoryError extends Exception {
    private static final long serialVersionUID = -8206080800554937715L;

    public CriteriaMissingMandatoryError(String errorLocationString) {
        super(errorLocationString);
    }
}
