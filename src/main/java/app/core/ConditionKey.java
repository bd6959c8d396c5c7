/*
 * Builds a long condition key by passing two bit fields to combineBits.
 */
package app.core;

public class ConditionKey extends ConditionBase {
    public static long of(long visBits, long prBits) {
        return combineBits(visBits, prBits);
    }
}
