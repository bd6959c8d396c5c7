/*
 * The view a SpotlightOverlayView highlights: the centre the spotlight shape is drawn around and
 * the bounds that decide whether a touch hits the target.
 */
package app.core;

import android.graphics.Point;
import android.graphics.Rect;

public interface SpotlightTarget {
    Point getCenter();

    Rect getBounds();
}
