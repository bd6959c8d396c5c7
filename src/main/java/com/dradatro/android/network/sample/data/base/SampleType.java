/*
 * Maps a resource's type string to a sample kind and, for most kinds, to the attributes class that
 * holds its fields. A static map built from every constant's string serves both parse methods.
 * Both return UNKNOWN rather than null for a null resource, a null type or an unlisted type.
 * getAttributesClass is null for UNKNOWN and SERVING, so callers that choose a class by sample
 * type must handle null.
 */
package com.dradatro.android.network.sample.data.base;

import android.support.annotation.NonNull;

import com.dradatro.android.network.base.data.Attributes;
import com.dradatro.android.network.base.data.Resource;
import com.dradatro.android.network.sample.data.applicationsample.ApplicationAttributes;
import com.dradatro.android.network.sample.data.consumptionsample.ConsumptionAttributes;
import com.dradatro.android.network.sample.data.dailysession.DailySessionAttributes;
import com.dradatro.android.network.sample.data.dailystepsession.DailyStepSessionAttributes;
import com.dradatro.android.network.sample.data.moodsample.MoodAttributes;
import com.dradatro.android.network.sample.data.photo.PhotoAttributes;
import com.dradatro.android.network.sample.data.runsession.RunSessionAttributes;
import com.dradatro.android.network.sample.data.sleepsession.SleepSessionAttributes;
import com.dradatro.android.network.sample.data.timezonesample.TimezoneAttributes;
import com.dradatro.android.network.sample.data.usersample.UserAttributes;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

public enum SampleType {
    /**
     * UNKNOWN has no type string, so the static block files it under a null key in the map.
     */
    UNKNOWN(null, null),
    DAILY_SESSION(
            "daily_session",
            DailySessionAttributes.class
    ),
    DAILY_STEP_SESSION(
            "daily_step_session",
            DailyStepSessionAttributes.class
    ),
    SLEEP_SESSION(
            "sleep_session",
            SleepSessionAttributes.class
    ),
    RUN_SESSION(
            "run_session",
            RunSessionAttributes.class
    ),
    MOOD_SAMPLE(
            "mood_sample",
            MoodAttributes.class
    ),
    TIMEZONE_SAMPLE(
            "timezone_changed_sample",
            TimezoneAttributes.class
    ),
    PHOTO(
            "photo",
            PhotoAttributes.class
    ),
    CONSUMPTION_SAMPLE(
            "consumption_sample",
            ConsumptionAttributes.class
    ),
    /**
     * SERVING parses from "serving" but has no attributes class.
     */
    SERVING("serving", null),
    APPLICATION(
            "application",
            ApplicationAttributes.class
    ),
    USER(
            "user",
            UserAttributes.class
    );

    private static final Map<String, SampleType> lookup = new HashMap<>();

    static {
        for (SampleType it : EnumSet.allOf(SampleType.class)) {
            lookup.put(it.sampleType, it);
        }
    }

    private final String sampleType;
    /**
     * Stored as a raw Class, but the constructor only accepts subclasses of Attributes, which the
     * getter's generic return type relies on.
     */
    private final Class attributesClass;

    /**
     * Parses the type of the sample to a sample type.
     *
     * @param resource the resource or null!
     * @return the parsed or UNKNOWN
     */
    @NonNull
    public static SampleType parse(final Resource<?> resource) {
        if (resource == null) {
            return SampleType.UNKNOWN;
        } else {
            // Delegates to the string overload, so a resource with a null or unlisted type also
            // yields UNKNOWN.
            return parse(resource.getType());
        }
    }

    @NonNull
    public static SampleType parse(final String type) {
        if (type == null) {
            return SampleType.UNKNOWN;
        }

        // For example, "run_session" finds RUN_SESSION, while "walk" finds nothing and falls
        // through to UNKNOWN.
        final SampleType sampleType = lookup.get(type);
        if (sampleType == null) {
            return SampleType.UNKNOWN;
        }

        return sampleType;
    }

    private SampleType(final String type, final Class<? extends Attributes> attributesClass) {
        this.sampleType = type;
        this.attributesClass = attributesClass;
    }

    public String asString() {
        return sampleType;
    }

    /**
     * Returns the wire string, not the constant name, so concatenation shows e.g. "mood_sample",
     * and UNKNOWN prints as null.
     */
    @Override
    @Deprecated
    public String toString() {
        return sampleType;
    }

    public Class<? extends Attributes> getAttributesClass() {
        return attributesClass;
    }
}
