/*
 * Holds one day's summary as session attributes: calendar date, body data, location, daily totals,
 * goal thresholds, calculation state and trace URLs, on top of the end time from
 * SessionAttributes. The class only stores values. Every accessor is a plain get or set with no
 * checks, defaults or conversions, so the numbers are only as valid as whatever sets them.
 * Annotations steer the JSON mapping of some fields: custom Gson adapters on the thresholds, and
 * SkipFieldOptions on the trace URLs and the recalculate flag.
 */
package com.dradatro.android.network.sample.data.dailysession;

import com.google.gson.annotations.JsonAdapter;
import com.dradatro.android.network.base.jsonadapter.ExcludeIfNullAdapterInteger;
import com.dradatro.android.network.base.jsonadapter.ExcludeIfNullAdapterLong;
import com.dradatro.android.network.sample.data.base.SessionAttributes;

import java.util.List;

import app.core.SkipFieldOptions;

public class DailySessionAttributes extends SessionAttributes {

    /**
     * The day is kept as three separate boxed numbers rather than one date value. Each may be null
     * on its own, and no setter checks ranges, so a month of 0 or 13 is stored as given.
     */
    private Integer calendarDay;
    private Integer calendarMonth;
    private Integer calendarYear;
    /**
     * Body data for the day: gender is free text, while age, height, weight and bmr are boxed
     * numbers that stay null until set. Weight is the only fractional one.
     */
    private String gender;
    private Integer age;
    private Integer height;
    private Float weight;
    private Integer bmr;
    /**
     * Location is stored as single-precision floats, which hold about seven significant digits, so
     * a coordinate such as 48.123456 may come back slightly rounded.
     */
    private Float latitude;
    private Float longitude;
    /**
     * Daily totals are all boxed, so null stays distinct from zero. steps, calories and distance
     * are Integer, while activeTime and sleepTime are Long.
     */
    private Integer stepLength;
    private Integer steps;
    private Integer calories;
    private Integer distance;
    private Long activeTime;
    private Long sleepTime;
    private Integer liquidDrunken;
    /**
     * With nullSafe = false, Gson hands null values to these adapters in both directions instead
     * of handling them itself. The JSON form of a null threshold therefore depends on
     * ExcludeIfNullAdapterInteger or ExcludeIfNullAdapterLong.
     */
    @JsonAdapter(nullSafe = false, value = ExcludeIfNullAdapterInteger.class) private Integer stepsGoalThreshold;
    @JsonAdapter(nullSafe = false, value = ExcludeIfNullAdapterInteger.class) private Integer caloriesGoalThreshold;
    @JsonAdapter(nullSafe = false, value = ExcludeIfNullAdapterInteger.class) private Integer distanceGoalThreshold;
    @JsonAdapter(nullSafe = false, value = ExcludeIfNullAdapterLong.class) private Long activeTimeThreshold;
    @JsonAdapter(nullSafe = false, value = ExcludeIfNullAdapterLong.class) private Long sleepTimeThreshold;
    /**
     * The setter and getter pass the same list reference, so edits made through either are visible
     * in this object.
     */
    private List<DailyValueCalculationState> dailyValueCalculationState;
    private Long frozenAt;
    /**
     * Each of the five trace URLs has a getter and a setter, but toString leaves them out, so logs
     * of this object never show them.
     */
    @SkipFieldOptions(serialize = false, deserialize = true) private String dailyStepTraceUrl;
    @SkipFieldOptions(serialize = false, deserialize = true) private String dailyDistanceTraceUrl;
    @SkipFieldOptions(serialize = false, deserialize = true) private String dailyCaloriesTraceUrl;
    @SkipFieldOptions(serialize = false, deserialize = true) private String dailyActiveTimeTraceUrl;
    @SkipFieldOptions(serialize = false, deserialize = true) private String eventTraceUrl;
    /**
     * This is a primitive boolean, so unlike every other field it is false rather than null until
     * set. Its SkipFieldOptions differs from the trace URLs' in the deserialize setting, and its
     * getter is named recalculate() rather than getRecalculate.
     */
    @SkipFieldOptions(serialize = false, deserialize = false) private boolean recalculate;

    public Integer getCalendarDay() {
        return calendarDay;
    }

    public void setCalendarDay(final Integer calendarDay) {
        this.calendarDay = calendarDay;
    }

    public Integer getCalendarMonth() {
        return calendarMonth;
    }

    public void setCalendarMonth(final Integer calendarMonth) {
        this.calendarMonth = calendarMonth;
    }

    public Integer getCalendarYear() {
        return calendarYear;
    }

    public void setCalendarYear(final Integer calendarYear) {
        this.calendarYear = calendarYear;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(final String gender) {
        this.gender = gender;
    }

    public Integer getAge() {
        return age;
    }

    public void setAge(final Integer age) {
        this.age = age;
    }

    public Integer getHeight() {
        return height;
    }

    public void setHeight(final Integer height) {
        this.height = height;
    }

    public Float getWeight() {
        return weight;
    }

    public void setWeight(final Float weight) {
        this.weight = weight;
    }

    public Integer getBmr() {
        return bmr;
    }

    public void setBmr(final Integer bmr) {
        this.bmr = bmr;
    }

    public Float getLatitude() {
        return latitude;
    }

    public void setLatitude(final Float latitude) {
        this.latitude = latitude;
    }

    public Float getLongitude() {
        return longitude;
    }

    public void setLongitude(final Float longitude) {
        this.longitude = longitude;
    }

    public Integer getStepLength() {
        return stepLength;
    }

    public void setStepLength(final Integer stepLength) {
        this.stepLength = stepLength;
    }

    public Integer getSteps() {
        return steps;
    }

    public void setSteps(final Integer steps) {
        this.steps = steps;
    }

    public Integer getCalories() {
        return calories;
    }

    public void setCalories(final Integer calories) {
        this.calories = calories;
    }

    public Integer getDistance() {
        return distance;
    }

    public void setDistance(final Integer distance) {
        this.distance = distance;
    }

    public Long getActiveTime() {
        return activeTime;
    }

    public void setActiveTime(final Long activeTime) {
        this.activeTime = activeTime;
    }

    public Long getSleepTime() {
        return sleepTime;
    }

    public void setSleepTime(final Long sleepTime) {
        this.sleepTime = sleepTime;
    }

    public Integer getLiquidDrunken() {
        return liquidDrunken;
    }

    public void setLiquidDrunken(final Integer liquidDrunken) {
        this.liquidDrunken = liquidDrunken;
    }

    public Integer getStepsGoalThreshold() {
        return stepsGoalThreshold;
    }

    public void setStepsGoalThreshold(final Integer stepsGoalThreshold) {
        this.stepsGoalThreshold = stepsGoalThreshold;
    }

    public Integer getCaloriesGoalThreshold() {
        return caloriesGoalThreshold;
    }

    public void setCaloriesGoalThreshold(final Integer caloriesGoalThreshold) {
        this.caloriesGoalThreshold = caloriesGoalThreshold;
    }

    public Integer getDistanceGoalThreshold() {
        return distanceGoalThreshold;
    }

    public void setDistanceGoalThreshold(final Integer distanceGoalThreshold) {
        this.distanceGoalThreshold = distanceGoalThreshold;
    }

    public Long getActiveTimeThreshold() {
        return activeTimeThreshold;
    }

    public void setActiveTimeThreshold(final Long activeTimeThreshold) {
        this.activeTimeThreshold = activeTimeThreshold;
    }

    public Long getSleepTimeThreshold() {
        return sleepTimeThreshold;
    }

    public void setSleepTimeThreshold(final Long sleepTimeThreshold) {
        this.sleepTimeThreshold = sleepTimeThreshold;
    }

    public List<DailyValueCalculationState> getDailyValueCalculationState() {
        return dailyValueCalculationState;
    }

    /**
     * Keeps the caller's list itself, not a copy, and accepts null.
     */
    public void setDailyValueCalculationState(final List<DailyValueCalculationState> dailyValueCalculationState) {
        this.dailyValueCalculationState = dailyValueCalculationState;
    }

    /**
     * The setters never consult frozenAt, so values can still be changed after it has been set.
     */
    public Long getFrozenAt() {
        return frozenAt;
    }

    public void setFrozenAt(Long frozenAt) {
        this.frozenAt = frozenAt;
    }

    public String getDailyStepTraceUrl() {
        return dailyStepTraceUrl;
    }

    public void setDailyStepTraceUrl(final String dailyStepTraceUrl) {
        this.dailyStepTraceUrl = dailyStepTraceUrl;
    }

    public String getDailyDistanceTraceUrl() {
        return dailyDistanceTraceUrl;
    }

    public void setDailyDistanceTraceUrl(final String dailyDistanceTraceUrl) {
        this.dailyDistanceTraceUrl = dailyDistanceTraceUrl;
    }

    public String getDailyCaloriesTraceUrl() {
        return dailyCaloriesTraceUrl;
    }

    public void setDailyCaloriesTraceUrl(final String dailyCaloriesTraceUrl) {
        this.dailyCaloriesTraceUrl = dailyCaloriesTraceUrl;
    }

    public String getDailyActiveTimeTraceUrl() {
        return dailyActiveTimeTraceUrl;
    }

    public void setDailyActiveTimeTraceUrl(final String dailyActiveTimeTraceUrl) {
        this.dailyActiveTimeTraceUrl = dailyActiveTimeTraceUrl;
    }

    public String getEventTraceUrl() {
        return eventTraceUrl;
    }

    public void setEventTraceUrl(final String eventTraceUrl) {
        this.eventTraceUrl = eventTraceUrl;
    }

    public void setRecalculate(boolean recalculate) {
        this.recalculate = recalculate;
    }

    /**
     * Returns false until setRecalculate(true) is called, because the primitive field defaults to
     * false.
     */
    public boolean recalculate() {
        return this.recalculate;
    }

    /**
     * Builds one line from the day's own data fields, with null values printed as "null". The
     * inherited fields, the trace URLs and recalculate are not included.
     */
    @Override
    public String toString() {
        return "DailySessionAttributes [calendarDay=" + calendarDay + ", calendarMonth=" + calendarMonth
                + ", calendarYear=" + calendarYear + ", frozenAt=" + frozenAt + ", gender=" + gender + ", age="
                + age + ", height=" + height + ", weight=" + weight + ", bmr=" + bmr + ", latitude=" + latitude
                + ", longitude=" + longitude + ", stepLength=" + stepLength + ", steps=" + steps + ", calories="
                + calories + ", distance=" + distance + ", activeTime=" + activeTime + ", sleepTime=" + sleepTime
                + ", liquidDrunken=" + liquidDrunken + ", stepsGoalThreshold=" + stepsGoalThreshold
                + ", caloriesGoalThreshold=" + caloriesGoalThreshold + ", distanceGoalThreshold="
                + distanceGoalThreshold + ", activeTimeThreshold=" + activeTimeThreshold + ", sleepTimeThreshold="
                + sleepTimeThreshold + ", dailyValueCalculationState=" + dailyValueCalculationState + "]";
    }


}
