/*
 * Enumerates the resource type strings, from sessions and samples through training plans, photos,
 * users and traces, and pairs each with a resource class and an attributes class. parse turns a
 * type string into a constant through a map built at class load, falling back to UNKNOWN, after
 * which getResourceClass and getAttributesClass give the classes for that constant.
 * getQuantizedTraceByteSize returns a size only for the daily and quantized active time, calorie,
 * step and distance traces.
 */
package at.dradatro.server.comm.resources.data.sample.base;

import at.dradatro.server.comm.resources.data.sample.applicationsample.ApplicationAttributes;
import at.dradatro.server.comm.resources.data.sample.applicationsample.ApplicationResource;
import at.dradatro.server.comm.resources.data.sample.dailysession.DailySessionAttributes;
import at.dradatro.server.comm.resources.data.sample.dailystepsession.DailyStepSessionAttributes;
import at.dradatro.server.comm.resources.data.sample.moodsample.MoodAttributes;
import at.dradatro.server.comm.resources.data.sample.photo.PhotoAttributes;
import at.dradatro.server.comm.resources.data.sample.photo.PhotoResource;
import at.dradatro.server.comm.resources.data.sample.runsession.RunSessionAttributes;
import at.dradatro.server.comm.resources.data.sample.share.SharingPhotoAttributes;
import at.dradatro.server.comm.resources.data.sample.sleepsession.SleepSessionAttributes;
import at.dradatro.server.comm.resources.data.sample.timezonesample.TimezoneAttributes;
import at.dradatro.server.comm.resources.data.sample.trace.TraceAttributes;
import at.dradatro.server.comm.resources.data.sample.trace.TraceResource;
import at.dradatro.server.comm.resources.data.sample.trainingplan.AssessmentTestAttributes;
import at.dradatro.server.comm.resources.data.sample.trainingplan.TrainingPlanAttributes;
import at.dradatro.server.comm.resources.data.sample.trainingplan.TrainingPlanResource;
import at.dradatro.server.comm.resources.data.sample.trainingplan.TrainingPlanStatusAttributes;
import at.dradatro.server.comm.resources.data.sample.trainingplan.TrainingWeekAttributes;
import at.dradatro.server.comm.resources.data.sample.usersample.UserAttributes;
import at.dradatro.server.comm.resources.data.sample.usersample.UserResource;
import at.dradatro.server.comm.resources.data.sample.video.VideoAttributes;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

public enum SampleType {

    /**
     * UNKNOWN stores null for all three values, so its type string, resource class and attributes
     * class are null, and its toString returns null.
     */
    UNKNOWN(null, null, null),
    /**
     * Session and sample types map to SampleResource, plain linked types to RelationshipResource,
     * and photo, training plan, application and user types to their own resource classes.
     */
    DAILY_SESSION("daily_session", SampleResource.class, DailySessionAttributes.class),
    DAILY_STEP_SESSION("daily_step_session", SampleResource.class, DailyStepSessionAttributes.class),
    SLEEP_SESSION("sleep_session", SampleResource.class, SleepSessionAttributes.class),
    RUN_SESSION("run_session", SampleResource.class, RunSessionAttributes.class),
    MOOD_SAMPLE("mood_sample", SampleResource.class, MoodAttributes.class),
    TIMEZONE_SAMPLE("timezone_changed_sample", SampleResource.class, TimezoneAttributes.class),
    TRAINING_PLAN_STATUS("training_plan_status", RelationshipResource.class, TrainingPlanStatusAttributes.class),
    TRAINING_WEEK("training_week", RelationshipResource.class, TrainingWeekAttributes.class),
    ASSESSMENT_TEST("assessment_test", RelationshipResource.class, AssessmentTestAttributes.class),
    SHARING_PHOTO("sharing_photo", RelationshipResource.class, SharingPhotoAttributes.class),
    PHOTO("photo", PhotoResource.class, PhotoAttributes.class),
    TRAINING_PLAN("training_plan", TrainingPlanResource.class, TrainingPlanAttributes.class),
    RESULTS_VIDEO("results_exercise_video", RelationshipResource.class, VideoAttributes.class),
    APPLICATION("application", ApplicationResource.class, ApplicationAttributes.class),
    USER("user", UserResource.class, UserAttributes.class),
    /**
     * Every trace type shares TraceResource and TraceAttributes, so only the constant itself tells
     * one trace from another.
     */
    DAILY_ACTIVE_TIME_TRACE("daily_active_time_trace",TraceResource.class,TraceAttributes.class),
    DAILY_CALORIES_TRACE("daily_calories_trace",TraceResource.class,TraceAttributes.class),
    DAILY_DISTANCE_TRACE("daily_distance_trace",TraceResource.class,TraceAttributes.class),
    DAILY_STEP_TRACE("daily_step_trace",TraceResource.class,TraceAttributes.class),
    EVENT_TRACE("event_trace",TraceResource.class,TraceAttributes.class),
    QUANTIZED_ACTIVE_TIME_TRACE("quantized_active_time_trace",TraceResource.class,TraceAttributes.class),
    QUANTIZED_CALORIES_TRACE("quantized_calories_trace",TraceResource.class,TraceAttributes.class),
    QUANTIZED_DISTANCE_TRACE("quantized_distance_trace",TraceResource.class,TraceAttributes.class),
    QUANTIZED_STEP_TRACE("quantized_step_trace",TraceResource.class,TraceAttributes.class),
    GPS_TRACE("gps_trace",TraceResource.class,TraceAttributes.class),
    SPEED_TRACE("speed_trace",TraceResource.class,TraceAttributes.class),
    HEART_RATE_TRACE("heart_rate_trace",TraceResource.class,TraceAttributes.class),
    CADENCE_TRACE("cadence_trace",TraceResource.class,TraceAttributes.class),
    STEP_TRACE("step_trace",TraceResource.class,TraceAttributes.class),
    ELEVATION_TRACE("elevation_trace",TraceResource.class,TraceAttributes.class);

    private static final Map<String, SampleType> lookup = new HashMap<String, SampleType>();

    static {
        // UNKNOWN goes in under the null key, which HashMap allows; parse answers null before
        // reading the map, so that entry is never reached through parse.
        for (SampleType s : EnumSet.allOf(SampleType.class))
            lookup.put(s.getSampleTypeString(), s);
    }

    private final String sampleType;

    /**
     * Stored as raw Class, so getResourceClass and getAttributesClass lose the generic bound and
     * callers must cast.
     */
    private final Class resourceClass;

    private final Class attributesClass;

    /**
     * The bounded parameters check each class against BaseResource and Attributes at compile time,
     * even though the fields keep them raw.
     */
    SampleType(String sampleType, Class<? extends BaseResource> resourceClass, Class<? extends Attributes> attributesClass) {
        this.sampleType = sampleType;
        this.resourceClass = resourceClass;
        this.attributesClass = attributesClass;
    }

    public String getSampleTypeString() {
        return sampleType;
    }

    /**
     * For example, parse("gps_trace") gives GPS_TRACE, while parse("GPS_TRACE"), parse("unknown")
     * and parse(null) all give UNKNOWN, so callers never get null.
     */
    public static SampleType parse(String sampleType) {
        SampleType rval = null;
        if (sampleType == null) {
            rval = UNKNOWN;
        } else {
            rval = lookup.get(sampleType);
            if (rval == null) {
                rval = UNKNOWN;
            }
        }
        return rval;
    }

    /**
     * Returns 2 for the active time, calorie and step traces in daily and quantized form, 3 for
     * the two distance traces, and -1 for every other type, UNKNOWN included; with no default
     * branch, any new constant also gets -1.
     */
    public int getQuantizedTraceByteSize() {
        int rval = -1;
        switch (this) {
            case DAILY_ACTIVE_TIME_TRACE:
            case QUANTIZED_ACTIVE_TIME_TRACE:
            case DAILY_CALORIES_TRACE:
            case QUANTIZED_CALORIES_TRACE:
            case DAILY_STEP_TRACE:
            case QUANTIZED_STEP_TRACE:
                rval = 2;
                break;
            case DAILY_DISTANCE_TRACE:
            case QUANTIZED_DISTANCE_TRACE:
                rval = 3;
                break;
        }
        return rval;
    }

    @Override
    public String toString() {
        // Returns the wire string rather than the constant name, so string building such as
        // BaseResource.toString shows "gps_trace", and UNKNOWN appears as "null".
        return this.sampleType;
    }

    public Class getAttributesClass() {
        return attributesClass;
    }

    public Class getResourceClass() {
        return resourceClass;
    }
}
