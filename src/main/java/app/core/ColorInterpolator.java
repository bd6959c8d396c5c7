/*
 * Blends two packed colors channel by channel, using linear interpolation on values scaled to
 * 0..1. The constructor splits both colors once into four-element arrays. Index 0 holds alpha,
 * then red, green and blue, despite the field names.
 */
package app.core;

import android.graphics.Color;

public class ColorInterpolator implements Interpolator {
    private float[] startRgba = new float[4];
    private float[] endRgba = new float[4];
    /**
     * Reused by every interpolate call instead of allocating a new array.
     */
    private float[] resultRgba = new float[4];

    public ColorInterpolator(int startColor, int endColor) {
        startRgba[0] = Color.alpha(startColor) / 255f;
        startRgba[1] = Color.red(startColor) / 255f;
        startRgba[2] = Color.green(startColor) / 255f;
        startRgba[3] = Color.blue(startColor) / 255f;

        endRgba[0] = Color.alpha(endColor) / 255f;
        endRgba[1] = Color.red(endColor) / 255f;
        endRgba[2] = Color.green(endColor) / 255f;
        endRgba[3] = Color.blue(endColor) / 255f;
    }

    @Override
    public int interpolate(float lerpFraction) {
        float invFraction = 1f - lerpFraction;
        resultRgba[0] = startRgba[0] * invFraction + endRgba[0] * lerpFraction;
        resultRgba[1] = startRgba[1] * invFraction + endRgba[1] * lerpFraction;
        resultRgba[2] = startRgba[2] * invFraction + endRgba[2] * lerpFraction;
        resultRgba[3] = startRgba[3] * invFraction + endRgba[3] * lerpFraction;

        return Color.argb((int) (resultRgba[0] * 255f),
                          (int) (resultRgba[1] * 255f),
                          (int) (resultRgba[2] * 255f),
                          (int) (resultRgba[3] * 255f));
    }
}
