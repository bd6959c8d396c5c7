/*
 * Maps the wire string naming a sample's source platform to an enum constant and back. A static
 * map built once from every constant's string lets parse return UNKNOWN for a null or unlisted
 * string instead of null.
 */
package com.dradatro.android.network.sample.data;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

public enum SourcePlatform {
    DRADATRO("dradatro"),
    GOOGLE_FIT("google_fit"),
    APPLE_HEALTH("apple_health"),
    UNKNOWN("unknown");

    private static final Map<String, SourcePlatform> lookup = new HashMap<>();

    static {
        for (SourcePlatform it : EnumSet.allOf(SourcePlatform.class)) {
            lookup.put(it.source, it);
        }
    }

    public static SourcePlatform parse(final String source) {
        final SourcePlatform sourcePlatform = lookup.get(source);
        // For example, parse("google_fit") gives GOOGLE_FIT, while parse("other") finds no entry
        // and falls back to UNKNOWN.
        return sourcePlatform == null ? UNKNOWN : sourcePlatform;
    }

    private final String source;

    private SourcePlatform(final String source) {
        this.source = source;
    }

    public String getSourcePlatformString() {
        return source;
    }
}
