/*
 * Index range into a shape's flat coordinate array, start inclusive and end exclusive; the
 * one-argument form starts at 0.
 */
package app.core;

public class PathSegment {
    int start;
    int end;

    public PathSegment(int end) {
        this(0, end);
    }

    public PathSegment(int start, int end) {
        this.start = start;
        this.end = end;
    }
}
