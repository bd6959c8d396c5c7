/*
 * Matches only hash sequences exactly equal to a stored int array of length three or more.
 */
package app.core;

public final class IntArrayMatcher extends BaseMatcher {

    final int[] _q;
    final int _qlen;

    /**
     * The array is stored as given. Single and pair lookups always return false.
     */
    IntArrayMatcher(String name, int hash, int[] q, int qlen) {
        super(name, hash);
        if (qlen < 3) {
            throw new IllegalArgumentException("Qlen must >= 3");
        }
        _q = q;
        _qlen = qlen;
    }

    @Override
    public boolean matchesSingle(int firstHash) { return false; }

    @Override
    public boolean matchesPair(int firstHash, int secondHash) { return false; }

    @Override
    public boolean matchesSequence(int[] hashes, int hcount)
    {
        // The length must equal _qlen exactly, then every position must match.
        if (hcount != _qlen)  return false;

        for (int i = 0; i < hcount; ++i) {
            if (hashes[i] != _q[i]) return false;
        }
        return true;
    }
}
