package com.dradatro.android.network.sample.data.runsession;

public class WorkoutSchema {

    /**
     * Duration of the exercise in seconds.
     */
    private Integer exerciseDuration;

    /**
     * Duration of the pause after exercise in seconds.
     */
    private Integer exercisePauseDuration;

    /**
     * Type of the workout in this schema.
     */
    private String type;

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

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
