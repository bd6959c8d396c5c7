/*
 * Maps relationship names to enum constants, each holding a literal key and a flag saying whether
 * the relationship holds many items. A static lookup table indexes every constant under both its
 * key and its JSON key (the key passed through ApiUtils.toSnakeCase), so either parse accepts
 * either spelling. toRelationship builds a Relationship from the JSON key and that flag.
 */
package com.dradatro.android.network.sample.data.base;

import com.dradatro.android.network.base.data.Relationship;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

import app.core.ApiUtils;

/**
 * Enum containing all relationship types.
 */

public enum RelationshipType {
    SAMPLES("samples", true),
    CREATION_APPLICATION("creationApplication", false),
    PHOTOS("photos", true),
    CHEERINGS("cheerings", true),
    DAILY_ACTIVE_TIME_TRACE("dailyActiveTimeTrace", false),
    DAILY_CALORIES_TRACE("dailyCaloriesTrace", false),
    DAILY_DISTANCE_TRACE("dailyDistanceTrace", false),
    DAILY_STEP_TRACE("dailyStepTrace", false),
    EVENT_TRACE("eventTrace", false),
    QUANTIZED_ACTIVE_TIME_TRACE("quantizedActiveTimeTrace", false),
    QUANTIZED_CALORIES_TRACE("quantizedCaloriesTrace", false),
    QUANTIZED_DISTANCE_TRACE("quantizedDistanceTrace", false),
    QUANTIZED_STEP_TRACE("quantizedStepTrace", false),
    GPS_TRACE("gpsTrace", false),
    SPEED_TRACE("speedTrace", false),
    HEART_RATE_TRACE("heartRateTrace", false),
    CADENCE_TRACE("cadenceTrace", false),
    STEP_TRACE("stepTrace", false),
    ELEVATION_TRACE("elevationTrace", false),

    CONSUMABLE("consumable", false);

    /**
     * Filled once by the static block below, which runs after all constants exist; no shown code
     * writes to it afterwards.
     */
    private static final Map<String, RelationshipType> lookup = new HashMap<>();

    static {
        for (RelationshipType s : EnumSet.allOf(RelationshipType.class)) {
            lookup.put(s.key, s);
            // Adds the second spelling; where toSnakeCase returns the key unchanged, this just
            // overwrites the same entry.
            lookup.put(s.getJsonKey(), s);
        }
    }

    private final String key;
    /**
     * Passed unchanged to the Relationship built by toRelationship.
     */
    private final boolean many;

    RelationshipType(String key, boolean many) {
        this.key = key;
        this.many = many;
    }

    /**
     * Returns null when the type matches neither spelling of any constant.
     */
    public static RelationshipType parse(Relationship relationship) {
        return lookup.get(relationship.getType());
    }

    public static RelationshipType parse(String type) {
        return lookup.get(type);
    }

    public String asString() {
        return key;
    }

    /**
     * Recomputed on every call rather than cached.
     */
    public String getJsonKey() {
        return ApiUtils.toSnakeCase(key);
    }

    public Relationship toRelationship() {
        return new Relationship(getJsonKey(), many);
    }

    @Deprecated
    @Override
    public String toString() {
        return key;
    }

}
