/*
 * Per-day sleep averages; create sets only dayId, leaving count and every average at zero for the
 * caller to fill.
 */
package app.core;

import android.annotation.SuppressLint;

@SuppressLint("DefaultLocale")
public class SleepSegment {
    public int dayId;
    public int count;
    public long avgDuration;
    public long avgBedTime;
    public long avgSleepEfficiency;

    public static SleepSegment create(int dayId) {
        SleepSegment segment = new SleepSegment();
        segment.dayId = dayId;
        return segment;
    }
}
