/*
 * Immutable final pair of two ints fixed at construction and read back through getFirst and
 * getSecond.
 */
package app.core;

public final class IntPair2 {

    private final int first;
    private final int second;

    public IntPair2(int first, int second) {
        this.first = first;
        this.second = second;
    }

    public final int getFirst() {
        return first;
    }

    public final int getSecond() {
        return second;
    }
}
