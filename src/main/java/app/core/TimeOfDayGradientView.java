/*
 * Fills the whole view with a radial gradient whose four colors and stop positions blend between
 * five fixed palettes according to the time of day. setTimeBasedGradient finds the clock segment
 * the hour falls in, blends the two palettes of that segment, installs a RadialGradient shader on
 * the shared paint and invalidates; onDraw then only fills the bounds with that paint. The
 * gradient geometry comes from onSizeChanged, so a time set before the view has a size is kept in
 * pendingTimeMs and applied once the size is known.
 */
package app.core;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;

public class TimeOfDayGradientView extends View {
    public TimeOfDayGradientView(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
    }

    public TimeOfDayGradientView(Context context) {
        this(context, (AttributeSet) null);
    }

    public TimeOfDayGradientView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    // mixes two colors per channel; value weights "from", 1 - value weights "to"
    private static int blendColor(int from, int to, float value) {
        // Each channel is a weighted sum truncated to int, e.g. red 200 and 100 with value 0.25
        // gives 50 + 75 = 125; alpha is dropped because Color.rgb always returns an opaque color.
        int r = (int) (Color.red(from) * value + Color.red(to) * (1 - value));
        int g = (int) (Color.green(from) * value + Color.green(to) * (1 - value));
        int b = (int) (Color.blue(from) * value + Color.blue(to) * (1 - value));
        return Color.rgb(r, g, b);
    }

    /**
     * Treats the argument as milliseconds after today's local midnight; the default
     * GregorianCalendar is lenient, so a value such as 27,000,000 overflows the millisecond field
     * into 07:30 of the same day.
     */
    public void setTimeOfDayBasedGradient(long currentTimeMs) {
        Calendar cal = GregorianCalendar.getInstance();
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, (int) currentTimeMs);
        setTimeBasedGradient(cal.getTimeInMillis());
    }

    public void setTimeBasedGradient(long currentTimeMs) {
        // A radius of zero means onSizeChanged has not run yet, so the time is parked and replayed
        // later; only non-negative times are replayed, because onSizeChanged treats -1 as "nothing
        // pending".
        if (radius <= 0) {
            pendingTimeMs = currentTimeMs;
            return;
        }

        Calendar cal = GregorianCalendar.getInstance();
        cal.setTimeInMillis(currentTimeMs);
        // Seconds are ignored and minutes become a fraction, e.g. 14:30 gives 14.5.
        float hour = cal.get(Calendar.HOUR_OF_DAY) + cal.get(Calendar.MINUTE) / 60f;

        int fromStopIndex;
        int toStopIndex;
        float fromHour;
        float toHour;
        // Palette indexes follow colorSets: 0 dawn, 1 morning, 2 afternoon, 3 evening, 4 night;
        // both night segments use 4 for both ends, so the gradient stays constant between 20:00
        // and 07:00 apart from the 06:00-07:00 fade to dawn.
        if (hour >= 0f && hour < 6f) { // night 00:00-06:00
            fromStopIndex = 4;
            toStopIndex = 4;
            fromHour = 0;
            toHour = 6;
        } else if (hour >= 6f && hour < 7f) { // night end 06:00-07:00
            fromStopIndex = 4;
            toStopIndex = 0;
            fromHour = 6;
            toHour = 7;
        } else if (hour >= 7f && hour < 13f) { // morning 07:00-13:00
            fromStopIndex = 0;
            toStopIndex = 1;
            fromHour = 7;
            toHour = 13;
        } else if (hour >= 13f && hour < 17f) { // afternoon 13:00-17:00
            fromStopIndex = 1;
            toStopIndex = 2;
            fromHour = 13;
            toHour = 17;
        } else if (hour >= 17f && hour < 19f) { // evening 17:00-19:00
            fromStopIndex = 2;
            toStopIndex = 3;
            fromHour = 17;
            toHour = 19;
        } else if (hour >= 19f && hour < 20f) { // night start 19:00-20:00
            fromStopIndex = 3;
            toStopIndex = 4;
            fromHour = 19;
            toHour = 20;
        } else { // night 20:00-00:00
            fromStopIndex = 4;
            toStopIndex = 4;
            fromHour = 20;
            toHour = 24;
        }
        // The weight starts at 1 (pure "from" palette) at the segment start and falls to 0 at its
        // end; at 14.5 in the 13-17 segment it is 1 - 1.5 / 4 = 0.625, i.e. 62.5% morning and
        // 37.5% afternoon.
        float blendValue = 1f - ((hour - fromHour) / (toHour - fromHour));

        fromColors = Arrays.copyOf(colorSets[fromStopIndex], colorSets[fromStopIndex].length);
        toColors = Arrays.copyOf(colorSets[toStopIndex], colorSets[toStopIndex].length);
        fromStops = Arrays.copyOf(stopSets[fromStopIndex], stopSets[fromStopIndex].length);
        toStops = Arrays.copyOf(stopSets[toStopIndex], stopSets[toStopIndex].length);

        // Every palette has exactly four colors and stops starting at 0 and ending at 1, so the
        // blended positions also start at 0, end at 1 and stay increasing, as RadialGradient
        // requires; at weight 0.625 the second stop becomes 0.40 * 0.625 + 0.13 * 0.375 = 0.29875.
        gradientColors = new int[4];
        gradientPositions = new float[4];
        for (int i = 0; i < 4; i++) {
            gradientColors[i] = blendColor(fromColors[i], toColors[i], blendValue);
            gradientPositions[i] = (fromStops[i] * blendValue)
                    + (toStops[i] * (1 - blendValue));
        }

        // CLAMP repeats the outermost color beyond the radius, which covers the top corners, since
        // they lie farther than the height from the bottom center.
        RadialGradient gradient = new RadialGradient(centerX, centerY, radius, gradientColors, gradientPositions, Shader.TileMode.CLAMP);
        paint.setShader(gradient);

        // trigger view re-draw
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The center sits in the middle of the bottom edge and the radius equals the height, so
        // the gradient reaches the top edge straight above the center.
        centerX = w / 2;
        centerY = h;
        radius = h;

        // Replays a time stored before the view had a size and then clears it; otherwise a resize
        // rebuilds the current gradient for the new centre and radius.
        if (pendingTimeMs >= 0) {
            setTimeBasedGradient(pendingTimeMs);
            pendingTimeMs = -1;
        } else if (gradientColors != null && radius > 0) {
            paint.setShader(new RadialGradient(centerX, centerY, radius, gradientColors, gradientPositions, Shader.TileMode.CLAMP));
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        final int right = getWidth();
        final int bottom = getHeight();
        // Until a gradient has been set, the paint has no shader and the rectangle is drawn in the
        // paint's plain color.
        canvas.drawRect(0, 0, right, bottom, paint);
    }

    private static final int[] dawnColors = {0xffE5E0D0, 0xff28909A, 0xff0B5064, 0xff0B334B};
    private static final float[] dawnStops = {0f, 0.44f, 0.73f, 1f};

    private static final int[] morningColors = {0xffCBD7A3, 0xff3C9FAF, 0xff3C9FAF, 0xff153351};
    private static final float[] morningStops = {0f, 0.40f, 0.41f, 1f};

    private static final int[] afternoonColors = {0xffFFEAA9, 0xffF0B961, 0xff53497C, 0xff1F3352};
    private static final float[] afternoonStops = {0f, 0.13f, 0.50f, 1f};

    private static final int[] eveningColors = {0xffAA6E47, 0xff64163D, 0xff421540, 0xff151C42};
    private static final float[] eveningStops = {0f, 0.33f, 0.56f, 1f};

    private static final int[] nightColors = {0xff326471, 0xff212E50, 0xff081921, 0xff090A02};
    private static final float[] nightStops = {0f, 0.31f, 0.79f, 1f};

    /**
     * The order of these arrays fixes the indexes chosen in setTimeBasedGradient; reordering them
     * changes which palette each clock segment uses.
     */
    private static final int[][] colorSets = {dawnColors, morningColors, afternoonColors, eveningColors, nightColors};
    private static final float[][] stopSets = {dawnStops, morningStops, afternoonStops, eveningStops, nightStops};

    private int centerX;
    private int centerY;
    private float radius;

    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private int lastStopIndex = -1;
    private int unusedCounter = 0;

    private float[] fromStops;
    private float[] toStops;
    private int[] fromColors;
    private int[] toColors;
    private int[] gradientColors;
    private float[] gradientPositions;

    /**
     * -1 means no time is waiting for the first layout.
     */
    private long pendingTimeMs = -1;
}
