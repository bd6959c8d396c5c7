/*
 * Maps the relationship names of a sample to their JSON form and to whether each one holds many
 * resources. A static table built when the class loads lets parse accept either the plain key or
 * its JSON key. toRelationship turns a constant into a Relationship that carries the JSON key and
 * the many flag.
 */
package at.dradatro.server.comm.resources.data.sample.base;

import at.dradatro.server.comm.resources.data.jsonapi.v1.Relationship;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

import o.uff8f;

public enum RelationshipType {
	// @formatter:off
	SAMPLES                    ("samples",                     true),
	CREATION_APPLICATION       ("creationApplication",         false),
	PHOTOS                     ("photos",                      true),
	CHEERINGS                  ("cheerings",                   true),
	
	DAILY_ACTIVE_TIME_TRACE    ("dailyActiveTimeTrace",        false),
	DAILY_CALORIES_TRACE       ("dailyCaloriesTrace",          false),
	DAILY_DISTANCE_TRACE       ("dailyDistanceTrace",          false),
	DAILY_STEP_TRACE           ("dailyStepTrace",              false),
	EVENT_TRACE                ("eventTrace",                  false),
	QUANTIZED_ACTIVE_TIME_TRACE("quantizedActiveTimeTrace",    false),
	QUANTIZED_CALORIES_TRACE   ("quantizedCaloriesTrace",      false),
	QUANTIZED_DISTANCE_TRACE   ("quantizedDistanceTrace",      false),
	QUANTIZED_STEP_TRACE       ("quantizedStepTrace",          false),
	GPS_TRACE                  ("gpsTrace",                    false),
	SPEED_TRACE                ("speedTrace",                  false),
	HEART_RATE_TRACE           ("heartRateTrace",              false),
	CADENCE_TRACE              ("cadenceTrace",                false),
	STEP_TRACE                 ("stepTrace",                   false),
	ELEVATION_TRACE            ("elevationTrace",              false),
	;
	// @formatter:on

	private static final Map<String, RelationshipType> lookup = new HashMap<>();

	static {
		// Each constant is stored under both its key and its JSON key, so either spelling parses.
		// When the two strings are equal, the second put overwrites the entry with the same
		// constant.
		for (RelationshipType item : EnumSet.allOf(RelationshipType.class)) {
			lookup.put(item.key, item);
			lookup.put(item.getJsonKey(), item);
		}
	}

	/**
	 * Returns null for any name not in the table, since matching is exact and case-sensitive.
	 */
	public static RelationshipType parse(String sampleType) {
		return lookup.get(sampleType);
	}

	public static RelationshipType parse(Relationship sampleType) {
		return lookup.get(sampleType.getType());
	}

	private final String key;
	private final boolean many;

	RelationshipType(String key, boolean many) {
		this.key = key;
		this.many = many;
	}

	/**
	 * Still returns the plain key; asString gives the same value without the deprecation.
	 */
	@Override
	@Deprecated
	public final String toString() {
		return key;
	}

	public final String asString() {
		return key;
	}

	public final String getJsonKey() {
		// Derived on each call by passing key through uff8f.ॱ, with no caching of the result.
		return uff8f.ॱ(key);
	}

	public final Relationship toRelationship() {
		return new Relationship(getJsonKey(), many);
	}
}
