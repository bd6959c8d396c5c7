/*
 * Drawing strategy that SpotlightOverlayView calls with both paints, the target centre, the view
 * size, the padding and the stroke width.
 */
package app.core;

import android.graphics.Canvas;
import android.graphics.Paint;

public interface SpotlightShape {
    void setScale(float scale);

    void draw(Canvas canvas, Paint overlayPaint, Paint strokePaint, int x, int y, int width, int height, int padding, int strokeWidth);
}
