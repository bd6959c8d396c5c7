/*
 * Matcher that accepts only inputs equal to its stored value, with a shared EMPTY instance whose
 * value and code are zero.
 */
package app.core;

/**
 * Matcher that matches when the 'pair', 'single' or one-element sequence value is equal to a
 * fixed value.
 */
final class FixedValueMatcher extends BaseMatcher {

    static final FixedValueMatcher EMPTY = new FixedValueMatcher("", 0, 0);

    final int value;

    FixedValueMatcher(String pattern, int code, int value) {
        super(pattern, code);
        this.value = value;
    }

    static FixedValueMatcher empty() {
        return EMPTY;
    }

    @Override
    public boolean matchesPair(int s, int c) {
        // The second element must be zero: with value 5, the pair (5, 0) matches but (5, 3) does
        // not.
        return s == value && c == 0;
    }

    @Override
    public boolean matchesSingle(int c) {
        return c == value;
    }

    @Override
    public boolean matchesSequence(int[] v, int length) {
        return length == 1 && v[0] == value;
    }
}
