/*
 * One session's duration, quality and tags; SleepAverageCalculator sums the duration and counts
 * quality only when it is above zero.
 */
package app.core;

import android.annotation.SuppressLint;

import com.dradatro.android.network.sample.data.sleepsession.SleepSessionAttributes;

import java.util.List;

@SuppressLint("DefaultLocale")
public class SleepTagEntry {
    public long duration;
    public int quality;
    public List<SleepSessionAttributes.Tag> tags;
}
