/*
 * Describes named links from a resource to other resources. The RelationshipType enum fixes each
 * link's camel-case key and whether it is to-many, and parse turns a key back into a type through
 * a map built once at class load. A Relationship instance pairs one type with its list of Data
 * identifiers, and Relationships keys these instances by type.
 */
package at.dradatro.server.comm.resources.data.sample.base;

import com.dradatro.android.network.base.d;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Relationship {

    public static final String JSON_TAG_DATA = "data";

    /**
     * Keys here are camel case, while SampleType uses snake case strings, so the two enums cannot
     * be parsed with each other's strings.
     */
    public enum RelationshipType {
        SAMPLES("samples", true),
        CREATION_APPLICATION("creationApplication", false),
        PHOTOS("photos", true),
        CHEERINGS("cheerings", true),
        DAILY_ACTIVE_TIME_TRACE("dailyActiveTimeTrace",false),
        DAILY_CALORIES_TRACE("dailyCaloriesTrace",false),
        DAILY_DISTANCE_TRACE("dailyDistanceTrace",false),
        DAILY_STEP_TRACE("dailyStepTrace",false),
        EVENT_TRACE("eventTrace",false),
        QUANTIZED_ACTIVE_TIME_TRACE("quantizedActiveTimeTrace",false),
        QUANTIZED_CALORIES_TRACE("quantizedCaloriesTrace",false),
        QUANTIZED_DISTANCE_TRACE("quantizedDistanceTrace",false),
        QUANTIZED_STEP_TRACE("quantizedStepTrace",false),
        GPS_TRACE("gpsTrace",false),
        SPEED_TRACE("speedTrace",false),
        HEART_RATE_TRACE("heartRateTrace",false),
        CADENCE_TRACE("cadenceTrace",false),
        STEP_TRACE("stepTrace",false),
        ELEVATION_TRACE("elevationTrace",false),
        USER("user", false),
        RESULTS_VIDEO("resultsExerciseVideo", false),
        ENTITY("entity", false),
        TRAINING_PLAN_STATUS("trainingPlanStatus", false),
        TRAINING_PLAN("trainingPlan", false),
        /**
         * These two keys are plural and to-many; compare TRAINING_PLAN_STATUS just above, which is
         * singular and to-one.
         */
        TRAINING_WEEK("trainingWeeks", true),
        ASSESSMENT_TEST("assessmentTests", true),
        PREV_TRAINING_PLAN_STATUS("previousTrainingPlanStatus", false);
        RelationshipType(String key, boolean many) {
            this.key = key;
            this.many = many;
        }

        private static final Map<String, RelationshipType> lookup = new HashMap<String, RelationshipType>();

        static {
            // Keys must stay unique: a repeated key would overwrite the earlier constant in the
            // map.
            for (RelationshipType rt : EnumSet.allOf(RelationshipType.class))
                lookup.put(rt.getKey(), rt);
        }

        /**
         * Matches the exact, case-sensitive key, for example "gpsTrace" gives GPS_TRACE, and
         * returns null for unknown or null input, with no fallback constant.
         */
        public static RelationshipType parse(String value) {
            return lookup.get(value);
        }

        private final String key;
        private final boolean many;

        public String getKey() {
            return key;
        }

        /**
         * Differs from getKey only in passing the key through d.b, the same call QueryMap applies
         * to field names.
         */
        public String getJsonKey() {
            return d.b(key);
        }

        public boolean hasMany() {
            return many;
        }
    }

    /**
     * Fixed at construction; there is no setter, so a new type needs a new instance.
     */
    private final RelationshipType type;

    private List<Data> data;

    public Relationship(RelationshipType type) {
        this.type = type;
    }

    public final List<Data> getData() {
        return data;
    }

    public final void setData(List<Data> data) {
        this.data = data;
    }

    public RelationshipType getType() {
        return type;
    }

    @Override
    public final String toString() {
        // Only the data list is printed; the type is left out.
        return "Relationship [data=" + data + "]";
    }

}
