/*
 * Shared activity type enum and three ascending float threshold values.
 */
package app.core;

public interface ActivityConstants {

	public enum ActivityType {
		Running,
		Biking,
		Nutrition,
		SleepTracker
	}

	static final public float[] metThresholds = {1.596f, 2.478f, 3.36f};
}
