/*
 * Public aggregate fields for sleep sessions: averages, sample count, shortest and longest
 * duration, and sleep-time percentage.
 */
package app.core;

import android.annotation.SuppressLint;

@SuppressLint("DefaultLocale")
public class SleepSummary {
    public long avgDuration;
    public int sampleCount;
    public long shortestSessionDuration;
    public long longestSessionDuration;
    public long avgBedTime;
    public double avgSleepEfficiency;
    public double percentageSleepTime;
}
