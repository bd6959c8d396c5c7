/*
 * Gson model of a forecast response: simpleforecast holds the forecastday list, and each day has
 * an icon name and low and high temperatures in celsius, all read through getters only.
 */
package com.dradatro.android.sleep.util.wunderground.data;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class WundergroundForecast {
    @SerializedName("simpleforecast")
    private SimpleForecast simpleForecast;

    public SimpleForecast getSimpleForecast() {
        return simpleForecast;
    }

    public static class SimpleForecast {
        @SerializedName("forecastday")
        private List<ForecastDay> forecastDays = new ArrayList<>();

        public List<ForecastDay> getForecastDays() {
            return forecastDays;
        }
    }

    public static class ForecastDay {
        @SerializedName("icon")
        private String icon;

        @SerializedName("low")
        private Temperature low;

        @SerializedName("high")
        private Temperature high;

        public String getIcon() {
            return icon;
        }

        public Temperature getLow() {
            return low;
        }

        public Temperature getHigh() {
            return high;
        }
    }

    public static class Temperature {
        /**
         * A missing celsius key leaves 0, not null.
         */
        @SerializedName("celsius")
        private float celsius;

        public float getCelsius() {
            return celsius;
        }
    }
}
