package app.core;

import static org.junit.Assert.assertEquals;

import com.dradatro.android.network.sample.data.sleepsession.SleepSessionAttributes.MoonPhase;

import java.util.Arrays;
import java.util.Calendar;

import org.junit.Test;

/** The moon phase of a night's date, and tag averages that leave nights without an efficiency out of the efficiency only. */
public class StatisticsRulesTest {

    @Test
    public void moonPhasesAndTagAverages() {
        assertEquals(MoonPhase.NEW_MOON, Converters.calculateMoonPhase(2024, Calendar.JANUARY, 11));
        assertEquals(MoonPhase.FIRST_QUARTER, Converters.calculateMoonPhase(2024, Calendar.JANUARY, 18));
        assertEquals(MoonPhase.FULL_MOON, Converters.calculateMoonPhase(2024, Calendar.JANUARY, 25));
        // After February of a leap year the day of the year moves by one.
        assertEquals(MoonPhase.FULL_MOON, Converters.calculateMoonPhase(2024, Calendar.MARCH, 25));
        assertEquals(MoonPhase.NEW_MOON, Converters.calculateMoonPhase(2024, Calendar.MARCH, 10));

        SleepAverageCalculator average = SleepAverageCalculator.average(Arrays.asList(entry(100, 80), entry(201, -1), entry(300, 71)));
        assertEquals(3, average.count);
        assertEquals(200, average.averageDuration);
        assertEquals(75, average.averageQuality);
        assertEquals(0, SleepAverageCalculator.average(Arrays.asList(entry(100, -1))).averageQuality);
    }

    private static SleepTagEntry entry(long duration, int quality) {
        SleepTagEntry entry = new SleepTagEntry();
        entry.duration = duration;
        entry.quality = quality;
        return entry;
    }
}
