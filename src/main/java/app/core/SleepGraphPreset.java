/*
 * Builds a fixed shape from six normalized x,y points, paired at equal heights 0.293, 0.707 and
 * 0.5, and appends three path segments to the inherited list.
 */
package app.core;

public class SleepGraphPreset extends MorphShape {

    public SleepGraphPreset() {
        this.coordinates = new float[] {
                0.1375f, 1f - 0.707f,
                0.8625f, 1f - 0.707f,
                0.1375f, 0.707f,
                0.8625f, 0.707f,
                0.1375f, 0.5f,
                0.8625f, 0.5f
        };

        segments.add(new PathSegment(4));
        segments.add(new PathSegment(4, 8));
        segments.add(new PathSegment(8, 12));
    }
}
