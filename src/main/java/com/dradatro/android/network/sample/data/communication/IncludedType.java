/*
 * Lists the related resources a request can ask to have included, and joins the chosen ones into
 * one comma-separated request string. Null input or an empty list yields null instead of an empty
 * string.
 */
package com.dradatro.android.network.sample.data.communication;

import java.util.Arrays;
import java.util.List;

public enum IncludedType {
    SAMPLES("samples"),
    APPLICATION("creation_application"),
    PHOTOS("photos"),
    CHEERINGS("cheerings"),
    TRAINING_WEEK("training_week"),
    ASSESSMENT_TEST("assessment_test"),
    SELF("self");

    public static String createIncludedRequestString(final IncludedType... includedType) {
        // Only a null array returns here; an empty varargs call reaches the list overload, which
        // also returns null.
        if (includedType == null) {
            return null;
        }

        return createIncludedRequestString(Arrays.asList(includedType));
    }

    public static String createIncludedRequestString(final List<IncludedType> includedTypes) {
        if (includedTypes == null || includedTypes.isEmpty()) {
            return null;
        }

        final StringBuilder builder = new StringBuilder();
        boolean first = true;

        // Order and duplicates are kept as given, so [SAMPLES, PHOTOS] gives "samples,photos".
        for (final IncludedType includedType : includedTypes) {
            if (!first) {
                builder.append(",");
            } else {
                first = false;
            }

            builder.append(includedType.includedType);
        }

        return builder.toString();
    }

    private final String includedType;

    private IncludedType(String includedType) {
        this.includedType = includedType;
    }
}
