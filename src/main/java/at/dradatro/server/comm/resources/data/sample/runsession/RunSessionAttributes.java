/*
 * adds a flat set of run session values to SessionAttributes as boxed fields, each with a plain
 * getter and setter that store and return the value as given. every field declared here starts
 * null, so null means the value was not set, and callers must check before unboxing. no setter in
 * this class derives or updates another field: speeds, per-km duration, the original copies and
 * the trace flags all stay as last written. workoutData and currentTrainingPlanState hold nested
 * objects by reference.
 */
package at.dradatro.server.comm.resources.data.sample.runsession;

import at.dradatro.server.comm.resources.data.sample.base.SessionAttributes;

public class RunSessionAttributes extends SessionAttributes {

  /**
   * encodedTrace is held as an opaque string; nothing here decodes it or ties it to the trace
   * availability flags below.
   */
  private String encodedTrace;
  /**
   * each available flag is set on its own; setting gpsTraceAvailable to true does not require
   * encodedTrace to be set, and a null flag stays distinct from false.
   */
  private Boolean gpsTraceAvailable;
  private Boolean heartRateAvailable;
  private Boolean stepTraceAvailable;
  private Boolean cadenceTraceAvailable;
  private Boolean speedTraceAvailable;
  private Boolean altitudeTraceAvailable;
  /**
   * cheering and the two live tracking flags are independent; liveTrackingActive may be true while
   * liveTrackingEnabled is null or false, as no setter links them.
   */
  private Boolean cheeringEnabled;
  private Boolean completed;
  private Boolean liveTrackingEnabled;
  private Boolean liveTrackingActive;
  /**
   * indoor, manual and edited are plain markers; marking a session edited does not copy current
   * values into the original fields.
   */
  private Boolean indoor;
  private Boolean manual;
  private Boolean edited;
  /**
   * coordinates are single precision Float values holding about seven significant digits, so a
   * longitude of 13.0456789 is kept as roughly 13.045679.
   */
  private Float longitude;
  private Float latitude;
  /**
   * duration and pauseDuration are separate Integers; nothing subtracts one from the other, so
   * whether duration includes pauses is left to the callers that fill them.
   */
  private Integer duration;
  private Integer pauseDuration;
  /**
   * the original fields keep a second copy beside the current ones; setDuration never writes
   * originalDuration, so each of the pair must be set on its own.
   */
  private Integer originalDuration;
  private Integer originalPauseDuration;
  /**
   * durationPerKm is stored, not computed: after setDistance or setDuration it keeps its old value
   * until setDurationPerKm is called again.
   */
  private Integer durationPerKm;
  private Integer distance;
  private Integer originalDistance;
  /**
   * speeds are Floats while distance and durations are Integers; averageSpeed is not derived from
   * distance and duration here.
   */
  private Float averageSpeed;
  private Float maxSpeed;
  /**
   * cadence, step frequency and step counts are separate fields; steps and totalSteps are not
   * summed or compared with each other.
   */
  private Integer maxCadence;
  private Integer avgCadence;
  private Integer maxStepFrequency;
  private Integer avgStepFrequency;
  private Integer steps;
  private Integer totalSteps;
  /**
   * calories and originalCalories follow the same current and original pairing as duration and
   * distance.
   */
  private Integer calories;
  private Integer originalCalories;
  private Integer originalSportTypeId;
  private Integer pulseAvg;
  private Integer pulseMax;
  /**
   * subjectiveFeelingId is a number while subjectiveIntensity below is text; the two are stored
   * side by side and not converted into each other.
   */
  private Integer subjectiveFeelingId;

  private String subjectiveIntensity;

  /**
   * weatherConditionId and surfaceId are bare numbers; no lookup or range check is made when they
   * are set.
   */
  private Integer weatherConditionId;
  private Integer surfaceId;
  private Float temperature;
  private String locationContext;
  /**
   * originalStartTime and originalEndTime are Longs, wider than the Integer durations; no duration
   * is checked against their difference.
   */
  private Long originalStartTime;
  private Long originalEndTime;
  /**
   * three altitude flags stored apart; setting requestedRefineAltitude does not change
   * altitudeRefined or altitudeShowOriginal.
   */
  private Boolean requestedRefineAltitude;
  private Boolean altitudeRefined;
  private Boolean altitudeShowOriginal;
  private Integer plausibilityCode;
  private String notes;
  /**
   * totalCrankRevolutions and wheelCircumference are kept as given; no distance is computed from
   * them here.
   */
  private Integer totalCrankRevolutions;
  private Integer wheelCircumference;
  private Integer serverCreatedStatus;
  private Integer sportTypeId;
  /**
   * timeType and serverCreatedStatus are bare Integer codes; their values are not checked here.
   */
  private Integer timeType;
  /**
   * workoutData and currentTrainingPlanState hold references: the setters keep the passed instance
   * and the getters return it, so a change made through a returned object changes this one too.
   */
  private WorkoutData workoutData;
  private TrainingPlanState currentTrainingPlanState;
  private Integer sportDeviceId;

  /**
   * the getters and setters below only read and write their own field; replacing a value never
   * touches any other field, and null is accepted everywhere.
   */
  public Integer getSportDeviceId() {
    return sportDeviceId;
  }

  public void setSportDeviceId(Integer sportDeviceId) {
    this.sportDeviceId = sportDeviceId;
  }

  public Integer getSteps() {
    return steps;
  }

  public void setSteps(Integer steps) {
    this.steps = steps;
  }

  /**
   * sportTypeId and originalSportTypeId are separate; changing the sport type here leaves the
   * original value as it was.
   */
  public Integer getSportTypeId() {
    return sportTypeId;
  }

  public void setSportTypeId(Integer sportTypeId) {
    this.sportTypeId = sportTypeId;
  }

  public Integer getDuration() {
    return duration;
  }

  public void setDuration(Integer duration) {
    this.duration = duration;
  }

  public Integer getPauseDuration() {
    return pauseDuration;
  }

  public void setPauseDuration(Integer pauseDuration) {
    this.pauseDuration = pauseDuration;
  }

  public Integer getDistance() {
    return distance;
  }

  public void setDistance(Integer distance) {
    this.distance = distance;
  }

  public Float getAverageSpeed() {
    return averageSpeed;
  }

  public void setAverageSpeed(Float averageSpeed) {
    this.averageSpeed = averageSpeed;
  }

  public Float getMaxSpeed() {
    return maxSpeed;
  }

  public void setMaxSpeed(Float maxSpeed) {
    this.maxSpeed = maxSpeed;
  }

  public Integer getDurationPerKm() {
    return durationPerKm;
  }

  public void setDurationPerKm(Integer durationPerKm) {
    this.durationPerKm = durationPerKm;
  }

  public Integer getCalories() {
    return calories;
  }

  public void setCalories(Integer calories) {
    this.calories = calories;
  }

  public Boolean getCompleted() {
    return completed;
  }

  public void setCompleted(Boolean completed) {
    this.completed = completed;
  }

  public Boolean getManual() {
    return manual;
  }

  public void setManual(Boolean manual) {
    this.manual = manual;
  }

  public Boolean getEdited() {
    return edited;
  }

  public void setEdited(Boolean edited) {
    this.edited = edited;
  }

  public Boolean getIndoor() {
    return indoor;
  }

  public void setIndoor(Boolean indoor) {
    this.indoor = indoor;
  }

  public Float getLongitude() {
    return longitude;
  }

  public void setLongitude(Float longitude) {
    this.longitude = longitude;
  }

  public Float getLatitude() {
    return latitude;
  }

  public void setLatitude(Float latitude) {
    this.latitude = latitude;
  }

  public Integer getPulseAvg() {
    return pulseAvg;
  }

  public void setPulseAvg(Integer pulseAvg) {
    this.pulseAvg = pulseAvg;
  }

  public Integer getPulseMax() {
    return pulseMax;
  }

  public void setPulseMax(Integer pulseMax) {
    this.pulseMax = pulseMax;
  }

  public Integer getPlausibilityCode() {
    return plausibilityCode;
  }

  public void setPlausibilityCode(Integer plausibilityCode) {
    this.plausibilityCode = plausibilityCode;
  }

  public String getEncodedTrace() {
    return encodedTrace;
  }

  public void setEncodedTrace(String encodedTrace) {
    this.encodedTrace = encodedTrace;
  }

  public Boolean getLiveTrackingEnabled() {
    return liveTrackingEnabled;
  }

  public void setLiveTrackingEnabled(Boolean liveTrackingEnabled) {
    this.liveTrackingEnabled = liveTrackingEnabled;
  }

  public Boolean getLiveTrackingActive() {
    return liveTrackingActive;
  }

  public void setLiveTrackingActive(Boolean liveTrackingActive) {
    this.liveTrackingActive = liveTrackingActive;
  }

  public Boolean getCheeringEnabled() {
    return cheeringEnabled;
  }

  public void setCheeringEnabled(Boolean cheeringEnabled) {
    this.cheeringEnabled = cheeringEnabled;
  }

  public Integer getMaxStepFrequency() {
    return maxStepFrequency;
  }

  public void setMaxStepFrequency(Integer maxStepFrequency) {
    this.maxStepFrequency = maxStepFrequency;
  }

  public Integer getAvgStepFrequency() {
    return avgStepFrequency;
  }

  public void setAvgStepFrequency(Integer avgStepFrequency) {
    this.avgStepFrequency = avgStepFrequency;
  }

  public Integer getTotalSteps() {
    return totalSteps;
  }

  public void setTotalSteps(Integer totalSteps) {
    this.totalSteps = totalSteps;
  }

  public Integer getAvgCadence() {
    return avgCadence;
  }

  public void setAvgCadence(Integer avgCadence) {
    this.avgCadence = avgCadence;
  }

  public Integer getMaxCadence() {
    return maxCadence;
  }

  public void setMaxCadence(Integer maxCadence) {
    this.maxCadence = maxCadence;
  }

  public Integer getTotalCrankRevolutions() {
    return totalCrankRevolutions;
  }

  public void setTotalCrankRevolutions(Integer totalCrankRevolutions) {
    this.totalCrankRevolutions = totalCrankRevolutions;
  }

  public Integer getWheelCircumference() {
    return wheelCircumference;
  }

  public void setWheelCircumference(Integer wheelCircumference) {
    this.wheelCircumference = wheelCircumference;
  }

  public Integer getSubjectiveFeelingId() {
    return subjectiveFeelingId;
  }

  public void setSubjectiveFeelingId(Integer subjectiveFeelingId) {
    this.subjectiveFeelingId = subjectiveFeelingId;
  }

  public Integer getWeatherConditionId() {
    return weatherConditionId;
  }

  public void setWeatherConditionId(Integer weatherConditionId) {
    this.weatherConditionId = weatherConditionId;
  }

  public Integer getSurfaceId() {
    return surfaceId;
  }

  public void setSurfaceId(Integer surfaceId) {
    this.surfaceId = surfaceId;
  }

  public Float getTemperature() {
    return temperature;
  }

  public void setTemperature(Float temperature) {
    this.temperature = temperature;
  }

  public String getNotes() {
    return notes;
  }

  public void setNotes(String notes) {
    this.notes = notes;
  }

  public Boolean getGpsTraceAvailable() {
    return gpsTraceAvailable;
  }

  public void setGpsTraceAvailable(Boolean gpsTraceAvailable) {
    this.gpsTraceAvailable = gpsTraceAvailable;
  }

  public Boolean getHeartRateAvailable() {
    return heartRateAvailable;
  }

  public void setHeartRateAvailable(Boolean heartRateAvailable) {
    this.heartRateAvailable = heartRateAvailable;
  }

  public Boolean getStepTraceAvailable() {
    return stepTraceAvailable;
  }

  public void setStepTraceAvailable(Boolean stepTraceAvailable) {
    this.stepTraceAvailable = stepTraceAvailable;
  }

  public Boolean getCadenceTraceAvailable() {
    return cadenceTraceAvailable;
  }

  public void setCadenceTraceAvailable(Boolean cadenceTraceAvailable) {
    this.cadenceTraceAvailable = cadenceTraceAvailable;
  }

  public Boolean getSpeedTraceAvailable() {
    return speedTraceAvailable;
  }

  public void setSpeedTraceAvailable(Boolean speedTraceAvailable) {
    this.speedTraceAvailable = speedTraceAvailable;
  }

  public Boolean getAltitudeTraceAvailable() {
    return altitudeTraceAvailable;
  }

  public void setAltitudeTraceAvailable(Boolean altitudeTraceAvailable) {
    this.altitudeTraceAvailable = altitudeTraceAvailable;
  }

  public Integer getOriginalDistance() {
    return originalDistance;
  }

  public void setOriginalDistance(Integer originalDistance) {
    this.originalDistance = originalDistance;
  }

  public Integer getOriginalDuration() {
    return originalDuration;
  }

  public void setOriginalDuration(Integer originalDuration) {
    this.originalDuration = originalDuration;
  }

  public Integer getOriginalPauseDuration() {
    return originalPauseDuration;
  }

  public void setOriginalPauseDuration(Integer originalPauseDuration) {
    this.originalPauseDuration = originalPauseDuration;
  }

  public Long getOriginalStartTime() {
    return originalStartTime;
  }

  public void setOriginalStartTime(Long originalStartTime) {
    this.originalStartTime = originalStartTime;
  }

  public Long getOriginalEndTime() {
    return originalEndTime;
  }

  public void setOriginalEndTime(Long originalEndTime) {
    this.originalEndTime = originalEndTime;
  }

  public Integer getOriginalCalories() {
    return originalCalories;
  }

  public void setOriginalCalories(Integer originalCalories) {
    this.originalCalories = originalCalories;
  }

  public Integer getOriginalSportTypeId() {
    return originalSportTypeId;
  }

  public void setOriginalSportTypeId(Integer originalSportTypeId) {
    this.originalSportTypeId = originalSportTypeId;
  }

  public Boolean getRequestedRefineAltitude() {
    return requestedRefineAltitude;
  }

  public void setRequestedRefineAltitude(Boolean requestedRefineAltitude) {
    this.requestedRefineAltitude = requestedRefineAltitude;
  }

  public Boolean getAltitudeRefined() {
    return altitudeRefined;
  }

  public void setAltitudeRefined(Boolean altitudeRefined) {
    this.altitudeRefined = altitudeRefined;
  }

  public Boolean getAltitudeShowOriginal() {
    return altitudeShowOriginal;
  }

  public void setAltitudeShowOriginal(Boolean altitudeShowOriginal) {
    this.altitudeShowOriginal = altitudeShowOriginal;
  }

  public Integer getServerCreatedStatus() {
    return serverCreatedStatus;
  }

  public void setServerCreatedStatus(Integer serverCreatedStatus) {
    this.serverCreatedStatus = serverCreatedStatus;
  }

  public Integer getTimeType() {
    return timeType;
  }

  public void setTimeType(Integer timeType) {
    this.timeType = timeType;
  }

  public WorkoutData getWorkoutData() {
    return workoutData;
  }

  public void setWorkoutData(WorkoutData workoutData) {
    this.workoutData = workoutData;
  }

  public TrainingPlanState getCurrentTrainingPlanState() {
    return currentTrainingPlanState;
  }

  public void setCurrentTrainingPlanState(TrainingPlanState currentTrainingPlanState) {
    this.currentTrainingPlanState = currentTrainingPlanState;
  }

  /**
   * the getters for subjectiveIntensity and locationContext come before their setters; both values
   * are free text with no check on content.
   */
  public String getSubjectiveIntensity() {
    return subjectiveIntensity;
  }

  public String getLocationContext() {
    return locationContext;
  }

  public void setSubjectiveIntensity(String subjectiveIntensity) {
    this.subjectiveIntensity = subjectiveIntensity;
  }

  public void setLocationContext(String locationContext) {
    this.locationContext = locationContext;
  }

}
