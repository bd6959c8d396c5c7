package app.core;

import android.annotation.SuppressLint;

@SuppressLint("DefaultLocale")
public class SleepSummary {
    public long timestamp;
    public int sampleCount;
    public long startTime;
    public long endTime;
    public long duration;
    public double minValue;
    public double maxValue;
}
