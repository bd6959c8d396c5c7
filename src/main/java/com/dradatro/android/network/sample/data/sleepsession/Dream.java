/*
 * Models one dream logged in a sleep session for Gson: the type travels as a lowercase string and
 * the accessors convert it to and from DreamType, while note and timestamp pass through as stored.
 */
package com.dradatro.android.network.sample.data.sleepsession;

import com.google.gson.annotations.SerializedName;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

public final class Dream {

    /**
     * Kept as the wire string, so a value the enum does not know still deserializes; getDreamType
     * then yields null for it.
     */
    private String dreamType;

    private String note;

    /**
     * Read and written under the JSON key created_at.
     */
    @SerializedName("created_at")
    private long timestamp;

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public DreamType getDreamType() {
        if (dreamType == null) {
            return null;
        }
        // For example "bad" maps to BAD, while any unlisted string maps to null, since lookups are
        // case-sensitive.
        return DreamType.parse(dreamType);
    }

    public void setDreamType(DreamType dreamType) {
        if (dreamType == null) {
            this.dreamType = null;
        } else {
            this.dreamType = dreamType.getType();
        }
    }

    public enum DreamType {
        GOOD("good"),
        NEUTRAL("neutral"),
        BAD("bad");

        private final String type;

        DreamType(String type) {
            this.type = type;
        }

        public String getType() {
            return type;
        }


        /**
         * Filled once by the static block below, keyed by each constant's getType string.
         */
        private static final Map<String, DreamType> lookup = new HashMap<>();

        static
        {
            for (DreamType dt : EnumSet.allOf(DreamType.class))
            {
                lookup.put(dt.getType(), dt);
            }
        }

        public static DreamType parse(String type) {
            return lookup.get(type);
        }
    }

    @Override
    public String toString() {
        return "DreamSample [dreamType=" + dreamType + ", notes=" + note + ", timestamp=" + timestamp + "]";
    }
}
