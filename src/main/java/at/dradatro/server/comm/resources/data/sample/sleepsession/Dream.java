/*
 * Holds one dream entry of a sleep session: a free-text note, a long timestamp and a dream kind.
 * The kind is kept as its code string and is converted to and from the DreamType enum only in its
 * getter and setter, so the stored field always holds the plain string.
 */
package at.dradatro.server.comm.resources.data.sample.sleepsession;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

public final class Dream {

    public enum DreamType {
        GOOD("good"),
        NEUTRAL("neutral"),
        BAD("bad");

        private final String type;

        private DreamType(String type) {
            this.type = type;
        }

        public String getType() {
            return type;
        }

        /**
         * Maps each code string to its constant. The static block fills it once from all
         * constants, so a new constant is picked up with no further code.
         */
        private static final Map<String, DreamType> lookup = new HashMap<>();

        static {
            for (DreamType dreamType : EnumSet.allOf(DreamType.class)) {
                lookup.put(dreamType.getType(), dreamType);
            }
        }

        /**
         * Returns null for any string that is not one of the codes, including null.
         */
        public static DreamType parse(String dreamTypeString) {
            return lookup.get(dreamTypeString);
        }
    }

    private String note;

    private long timestamp;

    /**
     * Holds the code string rather than the enum, so an unknown code stored here makes
     * getDreamType return null instead of failing.
     */
    private String dreamType;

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
        } else {
            return DreamType.parse(dreamType);
        }
    }

    public void setDreamType(DreamType dreamType) {
        if (dreamType == null) {
            this.dreamType = null;
        } else {
            this.dreamType = dreamType.getType();
        }
    }

    @Override
    public String toString() {
        return "DreamSample [dreamType=" + dreamType + ", notes=" + note + ", timestamp=" + timestamp + "]";
    }
}
