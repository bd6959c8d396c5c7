/*
 * Immutable value of an enabled flag plus two optional strings, where equals and hashCode both use
 * all three fields, so equal pairs also hash alike in hash-based collections. The one-argument
 * constructor leaves both strings null.
 */
package app.core;

public class FlagPair {
    private final boolean enabled;
    private final String first, second;

    public FlagPair(boolean enabled) {
        this(enabled, null, null);
    }

    public FlagPair(boolean enabled, String first, String second) {
        this.enabled = enabled;
        this.first = first;
        this.second = second;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        FlagPair flagPair = (FlagPair) o;

        if (enabled != flagPair.enabled) return false;
        // Null-safe comparison: two null strings match, while a null and a non-null string never
        // do.
        if (first != null ? !first.equals(flagPair.first) : flagPair.first != null) return false;
        return second != null ? second.equals(flagPair.second) : flagPair.second == null;
    }

    @Override
    public int hashCode() {
        // With enabled true and both strings null the result is 31 * (31 * 1) = 961.
        int result = (enabled ? 1 : 0);
        result = 31 * result + (first != null ? first.hashCode() : 0);
        result = 31 * result + (second != null ? second.hashCode() : 0);
        return result;
    }

    public String getSecond() {
        return second;
    }

    public String getFirst() {
        return first;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
