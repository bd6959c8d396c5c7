/*
 * Morph target of two crossing diagonals of the square from 0.239375 to 0.760625; each segment
 * joins one point pair, and the third repeats the first diagonal.
 */
package app.core;

public class PlusShape extends MorphShape {

    public PlusShape() {
        coordinates = new float[]{
                0.239375f, 0.239375f,
                0.760625f, 0.760625f,
                0.239375f, 0.760625f,
                0.760625f, 0.239375f,
                0.239375f, 0.239375f,
                0.760625f, 0.760625f
        };

        segments.add(new PathSegment(4));
        segments.add(new PathSegment(4, 8));
        segments.add(new PathSegment(8, 12));
    }

}
