package com.dradatro.android.network.sample.data.runsession;

import com.dradatro.android.network.sample.data.base.SessionAttributes;

public class RunSessionAttributes extends SessionAttributes {

    /**
     * Duration of workout (seconds)
     */
    private Integer duration;

    /**
     * Pause duration of workout (seconds)
     */
    private Integer pauseDuration;

    /**
     * Total distance (meters)
     */
    private Integer distance;

    /**
     * Average speed
     */
    private Float averageSpeed;

    /**
     * Maximal speed
     */
    private Float maxSpeed;

    /**
     * Duration per km (seconds per km)
     */
    private Integer durationPerKm;

    /**
     * Number of calories burned
     */
    private Integer calories;

    /**
     * Number of steps
     */
    private Integer steps;

    /**
     * User completed session
     */
    private Boolean completed;

    /**
     * Manually entered session
     */
    private Boolean manual;

    /**
     * Session was edited by user
     */
    private Boolean edited;

    /**
     * Id of SportType
     */
    private Integer sportTypeId;

    /**
     * Id of SportDevice
     */
    private Integer sportDeviceId;

    /**
     * Indoor session (if a session is not indoor, it is outdoor)
     */
    private Boolean indoor;

    /**
     * Longitude where session was finished
     */
    private Float longitude;

    /**
     * Latitude where session was finished
     */
    private Float latitude;

    /**
     * Average pulse over session
     */
    private Integer pulseAvg;

    /**
     * Maximal pulse over session
     */
    private Integer pulseMax;

    /**
     * Plausibility code of the session
     */
    private Integer plausibilityCode;

    /**
     * Encoded trace data.
     */
    private String encodedTrace;

    /**
     * Live tracking enabled on device
     */
    private Boolean liveTrackingEnabled;

    /**
     * Live tracking activated during workout
     */
    private Boolean liveTrackingActive;

    /**
     * Flag to indicate whether cheering was enabled by the user or not.
     */
    private Boolean cheeringEnabled;

    /**
     * Maximum number of footsteps per minute
     */
    private Integer maxStepFrequency;

    /**
     * Average number of footsteps per minute
     */
    private Integer avgStepFrequency;

    /**
     * Total number of footsteps
     */
    private Integer totalSteps;

    /**
     * Average number of revolutions per minute
     */
    private Integer avgCadence;

    /**
     * Maximum number of revolutions per minute
     */
    private Integer maxCadence;

    /**
     * Total number of crank revolutions
     */
    private Integer totalCrankRevolutions;

    /**
     * Wheel circumference
     */
    private Integer wheelCircumference;

    /**
     * Id of the subjective feeling of the user
     */
    private Integer subjectiveFeelingId;

    /**
     * Id of the weather condition where the session was performed
     */
    private Integer weatherConditionId;

    /**
     * Id of the surface on which the session was performed
     */
    private Integer surfaceId;

    /**
     * Temperature where session was finished
     */
    private Float temperature;

    /**
     * Notes of the session
     */
    private String notes;

    /**
     * Flag for the availability of GPS trace data
     */
    private Boolean gpsTraceAvailable;

    /**
     * Flag for the availability of heart rate trace data
     */
    private Boolean heartRateAvailable;

    /**
     * Flag for the availability of step data trace
     */
    private Boolean stepTraceAvailable;

    /**
     * Flag for the availability of cadence data trace
     */
    private Boolean cadenceTraceAvailable;

    /**
     * Flag for the availability of speed data trace
     */
    private Boolean speedTraceAvailable;

    /**
     * Flag for the availability of altitude data trace
     */
    private Boolean altitudeTraceAvailable;

    /**
     * Original distance, if distance was adjusted to another value
     */
    private Integer originalDistance;

    /**
     * Original duration, if duration was adjusted to another value
     */
    private Integer originalDuration;

    /**
     * Original pause duration
     */
    private Integer originalPauseDuration;

    /**
     * Original start time, if start time was adjusted
     */
    private Long originalStartTime;

    /**
     * Original end time, if end time was adjusted
     */
    private Long originalEndTime;

    /**
     * Original calories
     */
    private Integer originalCalories;

    /**
     * Original sport type, if sport type was adjusted
     */
    private Integer originalSportTypeId;

    /**
     * Flag, if server needs to refine the altitude for this session
     */
    private Boolean requestedRefineAltitude;

    /**
     * Flag, if server has refined the altitude for this session
     */
    private Boolean altitudeRefined;

    /**
     * Flag, if the original altitude should be shown
     */
    private Boolean altitudeShowOriginal;

    /**
     * Status of server creation.
     */
    private Integer serverCreatedStatus;

    /**
     * Time type of the session
     */
    private Integer timeType;

    /**
     * Workout data for HIIT session
     */
    private WorkoutData workoutData;

    /**
     * Keeps track of the state of the session when running a specific training plan
     */
    private TrainingPlanState currentTrainingPlanState;

    private String subjectiveIntensity;

    private String locationContext;

    /**
     * Old integer id used for this user session.
     */
    private Long legacyId;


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

    public Long getLegacyId() {
        return legacyId;
    }

    public void setLegacyId(Long legacyId) {
        this.legacyId = legacyId;
    }
}
