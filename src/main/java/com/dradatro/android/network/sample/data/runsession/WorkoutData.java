package com.dradatro.android.network.sample.data.runsession;

/**
 * Workout data of a HIIT run session (RunSessionAttributes.workoutData). The app only carries it
 * along; nothing reads its content.
 */
public class WorkoutData {
}
