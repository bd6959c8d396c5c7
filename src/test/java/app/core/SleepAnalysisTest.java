package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Minutes without movement become deep (motionless) sleep, restless minutes awake or light; an empty night fails. */
@RunWith(RobolectricTestRunner.class)
public class SleepAnalysisTest {

    @Test
    public void stillAndRestlessMinutesGiveDifferentStages() {
        // 20 restless minutes, 3 still hours without movement bins, 40 restless minutes, 2 still hours, 10 restless minutes.
        List<MovementSample> bins = new ArrayList<>();
        int[][] night = {{20, 1}, {180, 0}, {40, 1}, {120, 0}, {10, 1}};
        int minute = 0;
        for (int[] phase : night) {
            for (int i = 0; i < phase[0]; i++, minute++) {
                if (phase[1] == 1) {
                    bins.add(new MovementSample(i % 3 == 0 ? 40 : 3, minute * 60000L));
                }
            }
        }
        SleepStageAnalyzer analyzer = new SleepStageAnalyzer();
        analyzer.analyze(bins);
        List<SleepPeriod> periods = analyzer.getSleepPeriods();
        assertEquals(SleepStage.RTSleepStageAwake, periods.get(0).stage);
        assertEquals(SleepStage.RTSleepStageAwake, periods.get(periods.size() - 1).stage);
        long deep = 0, total = 0;
        for (SleepPeriod period : periods) {
            total += period.getDuration();
            if (period.stage == SleepStage.RTSleepStageMotionLess || period.stage == SleepStage.RTSleepStageDeepSleep) {
                deep += period.getDuration();
                // a deep stretch lies inside a still phase
                assertTrue(period.startTime >= 20 * 60 && period.endTime <= 360 * 60);
            }
        }
        assertTrue(deep >= 280 * 60);
        assertTrue(analyzer.getSleepEfficiency() >= 100 * deep / total);
        assertTrue(analyzer.getSleepEfficiency() < 100);

        // An empty night has no first sample: the analysis throws, which SleepTracker turns into efficiency -1.
        SleepStageAnalyzer empty = new SleepStageAnalyzer();
        try {
            empty.analyze(new ArrayList<MovementSample>());
            fail();
        } catch (IndexOutOfBoundsException expected) {
            assertNull(empty.getSleepPeriods());
        }
    }
}
