/*
 * Maps the three source platforms to their lowercase wire strings, and back again through a lookup
 * map filled once when the enum class loads.
 */
package at.dradatro.server.comm.resources.data.sample;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

public enum SourcePlatform {

    DRADATRO("dradatro"),
    GOOGLE_FIT("google_fit"),
    APPLE_HEALTH("apple_health");

    private static final Map<String, SourcePlatform> lookup = new HashMap<String, SourcePlatform>();

    static {
        for (SourcePlatform s : EnumSet.allOf(SourcePlatform.class))
            lookup.put(s.getSourcePlatformString(), s);
    }

    /**
     * Returns null for an unknown string or for null, since HashMap.get yields null for a missing
     * key.
     */
    public static SourcePlatform parse(String value) {
        return lookup.get(value);
    }

    private final String source;

    private SourcePlatform(String source) {
        this.source = source;
    }

    public String getSourcePlatformString() {
        return source;
    }
}
