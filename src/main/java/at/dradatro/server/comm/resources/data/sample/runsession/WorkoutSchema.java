/*
 * Holds an exercise duration and a pause duration for a workout through plain getters and setters,
 * with no checks between them.
 */
package at.dradatro.server.comm.resources.data.sample.runsession;

public class WorkoutSchema {

	
	/**
	 * Boxed Integer, so an unset duration is null rather than zero and must be checked before
	 * unboxing.
	 */
	private Integer exerciseDuration;
	private Integer exercisePauseDuration;
	
	public Integer getExerciseDuration() {
		return exerciseDuration;
	}
	public void setExerciseDuration(Integer exerciseDuration) {
		this.exerciseDuration = exerciseDuration;
	}
	public Integer getExercisePauseDuration() {
		return exercisePauseDuration;
	}
	public void setExercisePauseDuration(Integer exercisePauseDuration) {
		this.exercisePauseDuration = exercisePauseDuration;
	}

}
