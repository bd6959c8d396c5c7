/*
 * Holds an inclusive start and end row index; Integer.MAX_VALUE stands for the matrix's first row
 * as start, or its last row as end.
 */
package app.core;

public class ClusterRange {
    public int start;
    public int end;

    public static ClusterRange create(int start, int end, Matrix2 linkageMatrix) {
        return new ClusterRange(start, end, linkageMatrix);
    }

    private ClusterRange(int start, int end, Matrix2 linkageMatrix) {
        this.start = start == Integer.MAX_VALUE ? 0 : start;
        this.end = end == Integer.MAX_VALUE ? linkageMatrix.getRows() - 1 : end;
    }
}
