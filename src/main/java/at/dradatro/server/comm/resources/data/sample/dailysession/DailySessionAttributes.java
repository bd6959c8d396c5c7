/*
 * Holds the attributes of one daily session on top of SessionAttributes: the calendar date as
 * separate day, month and year numbers, personal and location data, the day's totals, goal
 * thresholds, calculation states, a frozen timestamp and a recalculate flag. Every accessor just
 * reads or writes its field, with no validation, defaulting or copying, so any range or
 * consistency rule must be kept by the code that fills the object. Nearly all fields are boxed
 * types whose default is null.
 */
package at.dradatro.server.comm.resources.data.sample.dailysession;

import at.dradatro.server.comm.resources.data.sample.base.SessionAttributes;

import com.google.gson.annotations.JsonAdapter;
import com.dradatro.android.network.base.a.c;
import com.dradatro.android.network.base.jsonadapter.ExcludeIfNullAdapterInteger;
import com.dradatro.android.network.base.jsonadapter.ExcludeIfNullAdapterLong;

import java.util.List;

public class DailySessionAttributes extends SessionAttributes {

    /**
     * These are three independent numbers, and nothing here checks that together they form a valid
     * date, so any combination is stored as given.
     */
    private Integer calendarDay;
    private Integer calendarMonth;
    private Integer calendarYear;

    /**
     * Boxed fields are null until set, and unboxing one into a primitive int or float throws
     * NullPointerException when it is null.
     */
    private String gender;
    private Integer age;
    private Integer height;
    private Float weight;
    private Integer bmr;

    /**
     * The coordinates are stored as Float, so they keep only about seven significant decimal
     * digits.
     */
    private Float latitude;
    private Float longitude;

    private Integer stepLength;
    private Integer steps;
    private Integer calories;
    private Integer distance;
    /**
     * activeTime and sleepTime are Long while steps, calories and distance are Integer, and the
     * threshold fields below follow the same split.
     */
    private Long activeTime;
    private Long sleepTime;
    private Integer liquidDrunken;

    /**
     * Gson serializes and deserializes these threshold fields through the named adapter classes
     * instead of its default handling for the boxed type, so any change to that handling belongs
     * in those adapters.
     */
    @JsonAdapter(ExcludeIfNullAdapterInteger.class)
    private Integer stepsGoalThreshold;
    @JsonAdapter(ExcludeIfNullAdapterInteger.class)
    private Integer caloriesGoalThreshold;
    @JsonAdapter(ExcludeIfNullAdapterInteger.class)
    private Integer distanceGoalThreshold;
    /**
     * The two time thresholds use the Long adapter and the three goal thresholds use the Integer
     * one, matching each field's boxed type.
     */
    @JsonAdapter(ExcludeIfNullAdapterLong.class)
    private Long activeTimeThreshold;
    @JsonAdapter(ExcludeIfNullAdapterLong.class)
    private Long sleepTimeThreshold;

    /**
     * The getter returns this same list, so edits made through it change this object.
     */
    private List<DailyValueCalculationState> dailyValueCalculationState;

    private Long frozenAt;

    /**
     * This field is primitive, so it defaults to false rather than null and has no unset state.
     */
    @c(a = false, b = false)
    private boolean recalculate;

    public Integer getCalendarDay() {
        return this.calendarDay;
    }

    public void setCalendarDay(Integer calendarDay) {
        this.calendarDay = calendarDay;
    }

    public Integer getCalendarMonth() {
        return this.calendarMonth;
    }

    public void setCalendarMonth(Integer calendarMonth) {
        this.calendarMonth = calendarMonth;
    }

    public Integer getCalendarYear() {
        return this.calendarYear;
    }

    public void setCalendarYear(Integer calendarYear) {
        this.calendarYear = calendarYear;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public Integer getAge() {
        return age;
    }

    public void setAge(Integer age) {
        this.age = age;
    }

    public Integer getHeight() {
        return height;
    }

    public void setHeight(Integer height) {
        this.height = height;
    }

    public Float getWeight() {
        return weight;
    }

    public void setWeight(Float weight) {
        this.weight = weight;
    }

    public Integer getBmr() {
        return bmr;
    }

    public void setBmr(Integer bmr) {
        this.bmr = bmr;
    }

    public Float getLatitude() {
        return latitude;
    }

    public void setLatitude(Float latitude) {
        this.latitude = latitude;
    }

    public Float getLongitude() {
        return longitude;
    }

    public void setLongitude(Float longitude) {
        this.longitude = longitude;
    }

    public Integer getStepLength() {
        return this.stepLength;
    }

    public void setStepLength(Integer stepLength) {
        this.stepLength = stepLength;
    }

    public Integer getSteps() {
        return this.steps;
    }

    public void setSteps(Integer steps) {
        this.steps = steps;
    }

    public Integer getCalories() {
        return this.calories;
    }

    public void setCalories(Integer calories) {
        this.calories = calories;
    }

    public Integer getDistance() {
        return this.distance;
    }

    public void setDistance(Integer distance) {
        this.distance = distance;
    }

    public Long getActiveTime() {
        return this.activeTime;
    }

    public void setActiveTime(Long activeTime) {
        this.activeTime = activeTime;
    }

    public Long getSleepTime() {
        return this.sleepTime;
    }

    public void setSleepTime(Long sleepTime) {
        this.sleepTime = sleepTime;
    }

    public Integer getLiquidDrunken() {
        return this.liquidDrunken;
    }

    public void setLiquidDrunken(Integer liquidDrunken) {
        this.liquidDrunken = liquidDrunken;
    }

    public Integer getStepsGoalThreshold() {
        return this.stepsGoalThreshold;
    }

    public void setStepsGoalThreshold(Integer stepsGoalThreshold) {
        this.stepsGoalThreshold = stepsGoalThreshold;
    }

    public Integer getCaloriesGoalThreshold() {
        return this.caloriesGoalThreshold;
    }

    public void setCaloriesGoalThreshold(Integer caloriesGoalThreshold) {
        this.caloriesGoalThreshold = caloriesGoalThreshold;
    }

    public Integer getDistanceGoalThreshold() {
        return this.distanceGoalThreshold;
    }

    public void setDistanceGoalThreshold(Integer distanceGoalThreshold) {
        this.distanceGoalThreshold = distanceGoalThreshold;
    }

    public Long getActiveTimeThreshold() {
        return this.activeTimeThreshold;
    }

    public void setActiveTimeThreshold(Long activeTimeThreshold) {
        this.activeTimeThreshold = activeTimeThreshold;
    }

    public Long getSleepTimeThreshold() {
        return this.sleepTimeThreshold;
    }

    public void setSleepTimeThreshold(Long sleepTimeThreshold) {
        this.sleepTimeThreshold = sleepTimeThreshold;
    }

    public List<DailyValueCalculationState> getDailyValueCalculationState() {
        return this.dailyValueCalculationState;
    }

    /**
     * Stores the caller's list itself, so later changes to that list show up here too.
     */
    public void setDailyValueCalculationState(
        List<DailyValueCalculationState> dailyValueCalculationState) {
        this.dailyValueCalculationState = dailyValueCalculationState;
    }

    public Long getFrozenAt() {
        return frozenAt;
    }

    public void setFrozenAt(Long frozenAt) {
        this.frozenAt = frozenAt;
    }

    /**
     * The matching reader is recalculate(), not isRecalculate(), so tools that look for bean-style
     * getters will not find this property.
     */
    public void setRecalculate(boolean recalculate) {
        this.recalculate = recalculate;
    }

    public boolean recalculate() {
        return recalculate;
    }

    /**
     * Prints the fields declared in this class except recalculate. Inherited SessionAttributes
     * fields are not printed, since super.toString() is never called.
     */
    @Override
    public String toString() {
        return "DailySessionAttributes [calendarDay=" + calendarDay
            + ", calendarMonth=" + calendarMonth + ", calendarYear="
            + calendarYear + ", frozenAt=" + frozenAt + ", gender=" + gender + ", age=" + age
            + ", height=" + height + ", weight=" + weight + ", bmr=" + bmr + ", latitude="
            + latitude + ", longitude=" + longitude + ", stepLength=" + stepLength + ", steps="
            + steps + ", calories=" + calories + ", distance=" + distance + ", activeTime="
            + activeTime + ", sleepTime=" + sleepTime + ", liquidDrunken=" + liquidDrunken
            + ", stepsGoalThreshold=" + stepsGoalThreshold + ", caloriesGoalThreshold="
            + caloriesGoalThreshold + ", distanceGoalThreshold=" + distanceGoalThreshold
            + ", activeTimeThreshold=" + activeTimeThreshold + ", sleepTimeThreshold="
            + sleepTimeThreshold + ", dailyValueCalculationState="
            + dailyValueCalculationState + "]";
    }

}
