/*
 * Stand-in for pay-me's IabException (com.github.jberkel.pay.me, Google Play in-app billing v3
 * helper library, not served by Maven Central): the checked exception a billing call throws,
 * carrying the billing result's message.
 */
package com.github.jberkel.pay.me;

public class IabException extends Exception {

    public IabException(String message) {
        super(message);
    }

    public IabException(String message, Exception cause) {
        super(message, cause);
    }
}
