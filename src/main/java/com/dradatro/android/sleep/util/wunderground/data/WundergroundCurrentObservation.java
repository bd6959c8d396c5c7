/*
 * Gson model of the current observation in a weather response: the display_location object's
 * "full" name and temp_c as a float temperature, read only through getters.
 */
package com.dradatro.android.sleep.util.wunderground.data;

import com.google.gson.annotations.SerializedName;

public class WundergroundCurrentObservation {
    @SerializedName("display_location")
    private DisplayLocation displayLocation;

    @SerializedName("temp_c")
    private float temperature;

    public DisplayLocation getDisplayLocation() {
        return displayLocation;
    }

    public float getTemperature() {
        return temperature;
    }

    public static class DisplayLocation {
        @SerializedName("full")
        private String full;

        public String getFull() {
            return full;
        }
    }
}
