/*
 * Averages sleep duration and quality over a list of entries, and returns all zeros for an empty
 * list.
 */
package app.core;

import android.annotation.SuppressLint;

import java.util.List;

@SuppressLint("DefaultLocale")
public class SleepAverageCalculator {
    public long averageDuration;
    public int averageQuality;
    public int count;

    public static SleepAverageCalculator average(List<SleepTagEntry> entries) {
        SleepAverageCalculator average = new SleepAverageCalculator();

        // compute average quality only from records with a quality > 0
        int qualityCount = 0;
        for (SleepTagEntry entry : entries) {
            average.averageDuration += entry.duration;
            average.count++;

            if (entry.quality > 0) {
                average.averageQuality += entry.quality;
                qualityCount++;
            }
        }

        // Duration is rounded over all entries, so 100 and 201 give 151. Quality is
        // integer-divided over positive values only, so 0, 3 and 4 give 7/2 = 3.
        if (average.count > 0) {
            average.averageDuration = (int)Math.round(average.averageDuration / (double)average.count);
            if (qualityCount > 0) {
                average.averageQuality /= qualityCount;
            }
        }

        return average;
    }
}
