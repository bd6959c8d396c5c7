/*
 * Base for morph targets: flat x,y coordinates relative to the drawing square, segments drawn near
 * the end of a morph, and a rotation offset.
 */
package app.core;

import java.util.ArrayList;
import java.util.List;

public abstract class MorphShape {

    float[] coordinates;
    List<PathSegment> segments = new ArrayList<>(10);

    public List<PathSegment> getSegments() {
        return segments;
    }

    public float getRotationOffset() {
        return 0.f;
    }

}
