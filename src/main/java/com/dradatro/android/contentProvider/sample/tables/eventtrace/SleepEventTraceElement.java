/*
 * A sleep trace element whose stage is stored as a string under "stage" and exposed as a
 * SleepTransition enum. JSON carries the string, and the enum is derived from it on demand through
 * a lookup map built from each constant's tag.
 */
package com.dradatro.android.contentProvider.sample.tables.eventtrace;

import com.google.gson.annotations.SerializedName;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

import app.core.SkipFieldOptions;

public class SleepEventTraceElement extends EventTraceElement {

    static final String JSON_VALUE_TYPE = "sleep_phase_transition";

    @SkipFieldOptions(serialize = false, deserialize = false)
    private SleepTransition transition;

    @SerializedName("stage") private String transitionString;

    @Override
    public String getType() {
        return JSON_VALUE_TYPE;
    }

    /**
     * After parsing, only transitionString is set, so the first call resolves it. An unknown or
     * missing stage maps to null, and the lookup runs again on every call.
     */
    public SleepTransition getTransition() {
        if (transition == null) {
            transition = SleepTransition.from(transitionString);
        }
        return transition;
    }

    public void setTransition(SleepTransition transition) {
        this.transition = transition;
        // Keeps the string in step so that serialization writes the new stage; for example,
        // lightSleep gives "light_sleep". A null argument throws here.
        this.transitionString = transition.getType();
    }

    public static enum SleepTransition {

        awake("awake"),
        lightSleep("light_sleep"),
        deepSleep("deep_sleep");

        private static final Map<String, SleepTransition> lookup = new HashMap<String, SleepTransition>();
        static {
            for (SleepTransition t : EnumSet.allOf(SleepTransition.class)) {
                lookup.put(t.getType(), t);
            }
        }

        private final String type;

        private SleepTransition(String type) {
            this.type = type;
        }

        public String getType() {
            return type;
        }

        public static SleepTransition from(String type) {
            return lookup.get(type);
        }
    }
}
