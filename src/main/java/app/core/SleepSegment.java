package app.core;

import android.annotation.SuppressLint;

@SuppressLint("DefaultLocale")
public class SleepSegment {
    public int type;
    public int state;
    public long startTime;
    public long endTime;
    public long duration;

    public static SleepSegment create(int type) {
        SleepSegment segment = new SleepSegment();
        segment.type = type;
        return segment;
    }
}
