/*
 * Immutable pairing of a string key with any value, printed as "key: value" by toString.
 */
package app.core;

public final class KeyValuePair {
    private final String key;
    private final Object value;

    public KeyValuePair(final String key, final Object value) {
        this.key = key;
        this.value = value;
    }

    @Override
    public String toString() {
        return key + ": " + value;
    }

    public String getKey() {
        return this.key;
    }

    public Object getValue() {
        return this.value;
    }
}
