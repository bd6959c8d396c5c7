/*
 * Receives the outcome of a Twitter dialog: a value on success, or an error that tells a user
 * cancel apart from other failures.
 */
package com.dradatro.android.interfaces;

public interface TwDialogListener {
    public void onComplete(String value);

    public void onError(boolean isUserCancelled, String value);
}
