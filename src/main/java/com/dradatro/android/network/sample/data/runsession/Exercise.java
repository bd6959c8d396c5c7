package com.dradatro.android.network.sample.data.runsession;

public class Exercise {

    /**
     * Exercise type
     */
    private String exerciseType;

    /**
     * Id of exercise
     */
    private String exerciseId;

    /**
     * Timestamp when the exercise was started
     */
    private Long startedAt;

    /**
     * Number of repetitions
     */
    private Integer repetitions;

    /**
     * Number of repetitions which were planned
     */
    private Integer targetRepetitions;

    /**
     * Duration in seconds
     */
    private Integer duration;

    /**
     * Planned duration in seconds
     */
    private Integer targetDuration;

    /**
     * Current round of the exercise during a H.I.I.T. workout
     */
    private Integer currentRound;

    /**
     * Index of the exercise in a round during a
     * H.I.I.T. workout
     */
    private Integer indexInRound;

    public String getExerciseType() {
        return exerciseType;
    }

    public void setExerciseType(String exerciseType) {
        this.exerciseType = exerciseType;
    }

    public String getExerciseId() {
        return exerciseId;
    }

    public void setExerciseId(String exerciseId) {
        this.exerciseId = exerciseId;
    }

    public Long getStartedAt() {
        return startedAt;
    }

    public void setStartedAt(Long startedAt) {
        this.startedAt = startedAt;
    }

    public Integer getRepetitions() {
        return repetitions;
    }

    public void setRepetitions(Integer repetitions) {
        this.repetitions = repetitions;
    }

    public Integer getTargetRepetitions() {
        return targetRepetitions;
    }

    public void setTargetRepetitions(Integer targetRepetitions) {
        this.targetRepetitions = targetRepetitions;
    }

    public Integer getDuration() {
        return duration;
    }

    public void setDuration(Integer duration) {
        this.duration = duration;
    }

    public Integer getTargetDuration() {
        return targetDuration;
    }

    public void setTargetDuration(Integer targetDuration) {
        this.targetDuration = targetDuration;
    }

    public Integer getCurrentRound() {
        return currentRound;
    }

    public void setCurrentRound(Integer currentRound) {
        this.currentRound = currentRound;
    }

    public Integer getIndexInRound() {
        return indexInRound;
    }

    public void setIndexInRound(Integer indexInRound) {
        this.indexInRound = indexInRound;
    }
}
