/*
 * Morph target of six relative points, drawn as two segments and given a 180 degree base rotation
 * when shown.
 */
package app.core;

public class ArrowShape extends MorphShape {

    public ArrowShape() {
        coordinates = new float[]{
                0.52f, 0.2f,
                0.82f, 0.5f,
                0.52f, 0.8f,
                0.82f, 0.5f,
                0.21875f, 0.5f,
                0.82f, 0.5f
        };

        // Indices 0 to 8 trace 0.52,0.2 to the tip 0.82,0.5, on to 0.52,0.8 and back to the tip; 8
        // to 12 run from x 0.21875 to the tip.
        segments.add(new PathSegment(8));
        segments.add(new PathSegment(8, 12));
    }

    @Override
    public float getRotationOffset() {
        return 180.f;
    }

}
