/*
 * Holds the top-level weather JSON response. Gson fills the two fields from the keys named in
 * their SerializedName annotations, and callers read or replace them through the getters and
 * setters.
 */
package com.dradatro.android.sleep.util.wunderground.data;

import com.google.gson.annotations.SerializedName;

public class WundergroundResponse {
    /**
     * If the JSON has no "current_observation" key, Gson leaves this null, so callers must check
     * it before use; the same holds for forecast.
     */
    @SerializedName("current_observation")
    private WundergroundCurrentObservation currentObservation;

    @SerializedName("forecast")
    private WundergroundForecast forecast;

    public WundergroundCurrentObservation getCurrentObservation() {
        return currentObservation;
    }

    public void setCurrentObservation(WundergroundCurrentObservation currentObservation) {
        this.currentObservation = currentObservation;
    }

    public WundergroundForecast getForecast() {
        return forecast;
    }

    public void setForecast(WundergroundForecast forecast) {
        this.forecast = forecast;
    }
}
