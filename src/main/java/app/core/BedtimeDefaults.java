/*
 * Holds the default bedtime, 8 h 30 min, which hoursMinutesToMillis turns into 30,600,000 ms.
 */
package app.core;

public interface BedtimeDefaults extends ActivityConstants {
	long defaultBedtime = SleepUtils.hoursMinutesToMillis(8, 30);
}
