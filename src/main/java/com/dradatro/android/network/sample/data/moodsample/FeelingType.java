/*
 * Translates feelings between enum constants, their lowercase string codes and numeric ids.
 * Parsing a string uses a map filled once at class load from every constant's code, while numeric
 * ids go through a fixed switch.
 */
package com.dradatro.android.network.sample.data.moodsample;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

public enum FeelingType {
    AWESOME("awesome"),
    INJURED("injured"),
    SLUGGISH("sluggish"),
    SO_SO("so_so"),
    GOOD("good");

    private final String feeling;

    FeelingType(String feeling) {
        this.feeling = feeling;
    }

    public String getFeeling() {
        return feeling;
    }

    private static final Map<String, FeelingType> lookup = new HashMap<>();

    static {
        for (FeelingType s : EnumSet.allOf(FeelingType.class))
            lookup.put(s.getFeeling(), s);
    }

    /**
     * Unknown or null codes yield null rather than throwing as valueOf would.
     */
    public static FeelingType parse(String feeling) {
        return lookup.get(feeling);
    }

    public static final FeelingType from(int feelingId) {
        // Ids don't follow declaration order: 2 gives SO_SO and 4 gives INJURED, and anything
        // outside 1–5 gives null.
        switch (feelingId) {
            case 1:
                return AWESOME;
            case 2:
                return SO_SO;
            case 3:
                return SLUGGISH;
            case 4:
                return INJURED;
            case 5:
                return GOOD;
            default:
                return null;
        }
    }
}
