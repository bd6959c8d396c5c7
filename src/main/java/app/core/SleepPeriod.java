/*
 * A time span tagged with a sleep stage, with a summed sample count and score. mergeAdjacent folds
 * runs of neighbouring periods into fresh copies and leaves the input periods unmodified.
 */
package app.core;

import java.util.ArrayList;
import java.util.List;

public class SleepPeriod {
    public SleepStage stage;
    public long startTime;
    public long endTime;
    public float normalizedScore;
    public int sampleCount;

    public long getDuration() {
        return this.endTime - this.startTime;
    }

    /**
     * A new output period starts only when the stage changes. With makeCopy false, a change
     * between two periods that are each deep sleep or motionless is merged instead, keeping the
     * earlier stage. Merging adds the next period's duration to endTime and sums counts and
     * scores: light 0-60 then light 60-120 becomes light 0-120. A null input returns null, and an
     * empty input gives an empty list.
     */
    public static List<SleepPeriod> mergeAdjacent(List<SleepPeriod> periods, boolean makeCopy) {
        if (periods == null) {
            return null;
        }

        List<SleepPeriod> retVal = new ArrayList<SleepPeriod>();

        if (periods.size() > 0) {

            retVal.add(copyOf(periods.get(0)));

            SleepPeriod lastPeriod = retVal.get(0);

            for (int i = 1; i < periods.size(); i++) {

                SleepPeriod period = periods.get(i);

                if (period.stage != lastPeriod.stage && (makeCopy || (period.stage != SleepStage.RTSleepStageDeepSleep && period.stage != SleepStage.RTSleepStageMotionLess) || (
                        lastPeriod.stage != SleepStage.RTSleepStageDeepSleep && lastPeriod.stage != SleepStage.RTSleepStageMotionLess))) {
                    lastPeriod = copyOf(period);
                    retVal.add(lastPeriod);
                    continue;
                }

                lastPeriod.endTime += period.getDuration();
                lastPeriod.sampleCount += period.sampleCount;
                lastPeriod.normalizedScore += period.normalizedScore;
            }
        }

        return retVal;
    }

    private static SleepPeriod copyOf(SleepPeriod source) {
        SleepPeriod copy = new SleepPeriod();
        copy.stage = source.stage;
        copy.startTime = source.startTime;
        copy.endTime = source.endTime;
        copy.normalizedScore = source.normalizedScore;
        copy.sampleCount = source.sampleCount;
        return copy;
    }

}
