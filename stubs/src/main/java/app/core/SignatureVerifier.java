/*
 * Stand-in for pay-me's SignatureValidator (com.github.jberkel.pay.me.validator, Google Play
 * in-app billing v3): checks a purchase's signed data against its signature.
 */
package app.core;

public interface SignatureVerifier {
    boolean verifySignature(String base, String signature);
}
