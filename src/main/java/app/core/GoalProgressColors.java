/*
 * Maps a progress fraction to one of four resolved colour ints, red through green.
 */
package app.core;

import android.content.Context;
import android.support.v4.content.ContextCompat;

public class GoalProgressColors {
    private static final int redColor = R.color.goal_progress_red;
    private static final int orangeColor = R.color.goal_progress_orange;
    private static final int yellowColor = R.color.goal_progress_yellow;
    private static final int greenColor = R.color.goal_progress_green;
    private final int[] colors;

    public GoalProgressColors(Context context) {
        context.getResources();
        // Index order matters: getColorForProgress picks by position, from red at 0 to green at 3.
        colors = new int[4];
        colors[0] = ContextCompat.getColor(context, redColor);
        colors[1] = ContextCompat.getColor(context, orangeColor);
        colors[2] = ContextCompat.getColor(context, yellowColor);
        colors[3] = ContextCompat.getColor(context, greenColor);
    }

    /**
     * Bands of one third: 0.5 gives orange, 0.9 yellow, and 1.0 or more green; negative values
     * fall to red.
     */
    public int getColorForProgress(float value) {
        if (value < 0.3333333f) {
            return colors[0];
        } else if (value < 0.6666666f) {
            return colors[1];
        } else if (value < 1) {
            return colors[2];
        }
        return colors[3];
    }
}
