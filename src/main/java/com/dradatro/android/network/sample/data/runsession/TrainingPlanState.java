package com.dradatro.android.network.sample.data.runsession;

public class TrainingPlanState {

    /**
     * Type of the training plan run at the time of the workout
     */
    private String trainingPlanType;

    /**
     * Id of the training plan run at the time of the workout
     */
    private String trainingPlanId;

    /**
     * Status of the training plan at the time of the workout
     */
    private String trainingPlanStatusId;

    /**
     * Version of the training plan at the time of the workout
     */
    private Integer trainingPlanVersion;

    /**
     * Difficulty level
     */
    private Integer level;

    /**
     * Week on the schedule
     */
    private Integer week;

    /**
     * Week day on the schedule
     */
    private Integer day;

    /**
     * Workouts per week on the schedule
     */
    private Integer daysPerWeek;

    public String getTrainingPlanType() {
        return trainingPlanType;
    }

    public void setTrainingPlanType(String trainingPlanType) {
        this.trainingPlanType = trainingPlanType;
    }

    public String getTrainingPlanId() {
        return trainingPlanId;
    }

    public void setTrainingPlanId(String trainingPlanId) {
        this.trainingPlanId = trainingPlanId;
    }

    public String getTrainingPlanStatusId() {
        return trainingPlanStatusId;
    }

    public void setTrainingPlanStatusId(String trainingPlanStatusId) {
        this.trainingPlanStatusId = trainingPlanStatusId;
    }

    public Integer getLevel() {
        return level;
    }

    public void setLevel(Integer level) {
        this.level = level;
    }

    public Integer getWeek() {
        return week;
    }

    public void setWeek(Integer week) {
        this.week = week;
    }

    public Integer getDay() {
        return day;
    }

    public void setDay(Integer day) {
        this.day = day;
    }

    public Integer getDaysPerWeek() {
        return daysPerWeek;
    }

    public void setDaysPerWeek(Integer daysPerWeek) {
        this.daysPerWeek = daysPerWeek;
    }

    public Integer getTrainingPlanVersion() {
        return trainingPlanVersion;
    }

    public void setTrainingPlanVersion(Integer trainingPlanVersion) {
        this.trainingPlanVersion = trainingPlanVersion;
    }

}
