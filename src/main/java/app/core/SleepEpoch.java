/*
 * A timed slice with an activity count; its end is start plus duration.
 */
package app.core;

public class SleepEpoch {
    public long start;
    public long duration;
    public int activity;

    public long getEnd() {
        return this.start + this.duration;
    }
}
