/*
 * Holds a matcher's name and a fixed hash, and declares single, pair and sequence hash checks for
 * subclasses.
 */
package app.core;

public abstract class BaseMatcher
{
    protected final String name;

    protected final int hash;

    protected BaseMatcher(String n, int hashCode)
    {
        name = n;
        hash = hashCode;
    }


    public abstract boolean matchesSingle(int firstHash);

    public abstract boolean matchesPair(int firstHash, int secondHash);

    public abstract boolean matchesSequence(int[] hashes, int count);


    /**
     * Equality is identity, so two matchers with the same hash are still unequal.
     */
    @Override public boolean equals(Object o) { return (o == this); }

    @Override public final int hashCode() { return hash; }

    @Override public String toString() { return name; }

    public String getName() { return name; }
}
