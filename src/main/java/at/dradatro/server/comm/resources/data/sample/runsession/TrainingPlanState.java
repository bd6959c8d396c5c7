/*
 * holds where a session sits in a training plan: plan type, id and status id as text, and level,
 * week, day, days per week and plan version as Integers, all null until set.
 */
package at.dradatro.server.comm.resources.data.sample.runsession;

public class TrainingPlanState {

  private String trainingPlanType;
  private String trainingPlanId;
  private String trainingPlanStatusId;
  /**
   * the position numbers are not checked against each other, so for example day 6 can be stored
   * with daysPerWeek 3.
   */
  private Integer level;
  private Integer week;
  private Integer day;
  private Integer daysPerWeek;
  /**
   * trainingPlanVersion is a plain number kept with the state; nothing here compares it with
   * another version.
   */
  private Integer trainingPlanVersion;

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
