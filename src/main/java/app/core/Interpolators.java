/*
 * Shared animation interpolator of the app's views: the material "standard" curve (fast out,
 * slow in) used for toolbar, title and view transitions.
 */
package app.core;

import android.support.v4.view.animation.FastOutSlowInInterpolator;
import android.view.animation.Interpolator;

public final class Interpolators {
    private static final Interpolator STANDARD = new FastOutSlowInInterpolator();

    private Interpolators() {
    }

    public static Interpolator getInterpolator() {
        return STANDARD;
    }

    public static Interpolator getDefault() {
        return STANDARD;
    }

    public static Interpolator standard() {
        return STANDARD;
    }
}
