/*
 * Maps a fraction between 0 and 1 to a packed colour value, as ColorInterpolator does between its
 * start and end colours.
 */
package app.core;

public interface Interpolator {
    int interpolate(float fraction);
}
