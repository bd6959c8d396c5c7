/*
 * Unchecked exception with the fixed message "No Network!".
 */
package com.dradatro.android.network.nutrition;

public final class NoNetworkException extends RuntimeException {
    public NoNetworkException() {
        super("No Network!");
    }
}
