/*
 * Describes one week of a training plan: its week number and level, its start and end times, its
 * planned and completed days, a cardio target time and intensity feedback. Every field is boxed,
 * so each one stays null until set. Apart from endedAt, no field has a custom adapter. The class
 * holds data only and keeps no rules between fields.
 */
package at.dradatro.server.comm.resources.data.sample.trainingplan;

import com.google.gson.annotations.JsonAdapter;
import com.dradatro.android.network.base.jsonadapter.ExcludeIfNullAdapterLong;

public class TrainingWeekAttributes extends BaseTrainingPlanAttributes {

    private Integer level;

    /**
     * Long time value for when the week began. Unlike endedAt, it has no custom adapter.
     */
    private Long startedAt;

    private Integer completedDays;

    /**
     * Serialized through the named adapter class instead of default reflection. A week still in
     * progress can leave this field null.
     */
    @JsonAdapter(ExcludeIfNullAdapterLong.class)
    private Long endedAt;

    private Integer cardioTargetTime;

    private String intensityFeedback;

    private Integer plannedDays;

    private Integer week;

    public Integer getCardioTargetTime() {
        return cardioTargetTime;
    }

    public void setCardioTargetTime(Integer cardioTargetTime) {
        this.cardioTargetTime = cardioTargetTime;
    }

    public Integer getCompletedDays() {
        return completedDays;
    }

    public void setCompletedDays(Integer completedDays) {
        this.completedDays = completedDays;
    }

    public Long getEndedAt() {
        return endedAt;
    }

    public void setEndedAt(Long endedAt) {
        this.endedAt = endedAt;
    }

    public String getIntensityFeedback() {
        return intensityFeedback;
    }

    public void setIntensityFeedback(String intensityFeedback) {
        this.intensityFeedback = intensityFeedback;
    }

    public Integer getLevel() {
        return level;
    }

    public void setLevel(Integer level) {
        this.level = level;
    }

    public Integer getPlannedDays() {
        return plannedDays;
    }

    public void setPlannedDays(Integer plannedDays) {
        this.plannedDays = plannedDays;
    }

    public Long getStartedAt() {
        return startedAt;
    }

    public void setStartedAt(Long startedAt) {
        this.startedAt = startedAt;
    }

    public Integer getWeek() {
        return week;
    }

    public void setWeek(Integer week) {
        this.week = week;
    }

    @Override
    public String toString() {
        // lockVersion is inherited from BaseTrainingPlanAttributes and is printed with the week's
        // own fields.
        return "TrainingWeekAttributes [cardioTargetTime=" + cardioTargetTime + ", completedDays=" + completedDays
                + ", endedAt=" + endedAt + ", intensityFeedback=" + intensityFeedback + ", level=" + level + ", plannedDays=" + plannedDays
                + ", startedAt=" + startedAt + ", week=" + week + ", lockVersion=" + lockVersion + "]";
    }

}
