/*
 * Immutable pair of two ints, set once in the constructor and read back through getFirst and
 * getSecond.
 */
package app.core;

public class IntPair extends SampleBase {
    private final int second;
    private final int first;

    public IntPair(int first, int second) {
        this.first = first;
        this.second = second;
    }

    public int getSecond() {
        return second;
    }

    public int getFirst() {
        return first;
    }
}
