/*
 * Gives each kind of related resource a fixed lowercase request name and joins lists of them into
 * one comma-separated value for an include parameter. The varargs overload wraps its array as a
 * list and defers to the list overload, which does the joining.
 */
package at.dradatro.server.comm.resources.data.sample.communication;

import java.util.Arrays;
import java.util.List;

public enum IncludedType {
    SAMPLES("samples"),
    APPLICATION("creation_application"),
    PHOTOS("photos"),
    CHEERINGS("cheerings"),
    DAILY_ACTIVE_TIME_TRACE("daily_active_time_trace"),
    DAILY_CALORIES_TRACE("daily_calories_trace"),
    DAILY_DISTANCE_TRACE("daily_distance_trace"),
    DAILY_STEP_TRACE("daily_step_trace"),
    EVENT_TRACE("event_trace"),
    QUANTIZED_ACTIVE_TIME_TRACE("quantized_active_time_trace"),
    QUANTIZED_CALORIES_TRACE("quantized_calories_trace"),
    QUANTIZED_DISTANCE_TRACE("quantized_distance_trace"),
    QUANTIZED_STEP_TRACE("quantized_step_trace"),
    GPS_TRACE("gps_trace"),
    SPEED_TRACE("speed_trace"),
    HEART_RATE_TRACE("heart_rate_trace"),
    CADENCE_TRACE("cadence_trace"),
    STEP_TRACE("step_trace"),
    ELEVATION_TRACE("elevation_trace"),
    TRAINING_WEEK("training_week"),
    ASSESSMENT_TEST("assessment_test"),
    SELF("self");

    /**
     * This is the wire name. APPLICATION maps to "creation_application", so requests must be built
     * from this field, not from name() or toString().
     */
    private final String includedType;

    private IncludedType(String includedType) {
        this.includedType = includedType;
    }

    /**
    * creates the request string, used for included parameter
    * @param includedTypes list, whose elements will added to the request string
    * @return request string, null if no include.
    */
    public static String createIncludedRequestString(List<IncludedType> includedTypes) {
        // The result stays null for a null or empty list, so callers never get an empty string.
        String includedRequest = null;
        if (includedTypes != null && !includedTypes.isEmpty()) {
            // The flag puts a comma before every entry except the first, and keeps both order and
            // duplicates: [PHOTOS, GPS_TRACE, PHOTOS] gives "photos,gps_trace,photos".
            boolean first = true;
            StringBuilder sb = new StringBuilder();
            // Elements must be non-null, because reading the field of a null entry throws
            // NullPointerException.
            for (IncludedType includedType : includedTypes) {
                if (first) {
                    first = false;
                }
                else {
                    sb.append(",");
                }
                sb.append(includedType.includedType);
            }

            includedRequest = sb.toString();
        }
        return includedRequest;
    }

    /**
     * A call with no arguments passes an empty array, which becomes an empty list and yields null,
     * the same result as a null array.
     */
    public static String createIncludedRequestString(IncludedType... includedTypes) {
        String serializedIncludedTypes = null;
        if (includedTypes != null) {
            List<IncludedType> includedTypesList = Arrays.asList(includedTypes);
            serializedIncludedTypes = createIncludedRequestString(includedTypesList);
        }
        return serializedIncludedTypes;
    }
}
