/*
 * Gives sunrise and sunset for one fixed location and time zone, always using the official zenith,
 * by delegating to SunCalculator.
 */
package app.core;

import android.location.Location;

import java.util.Calendar;
import java.util.TimeZone;

public class SunTimesCalculator {

    private SunCalculator calculator;

    public SunTimesCalculator(Location location, TimeZone timeZone) {
        // The location must be non-null. Its coordinates are read once here, so later changes to
        // that Location object have no effect.
        this.calculator = new SunCalculator(location.getLatitude(), location.getLongitude(),
                timeZone);
    }

    public Calendar getSunrise(Calendar date) {
        return this.calculator.getSunrise(Zenith.OFFICIAL, date);
    }

    public Calendar getSunset(Calendar date) {
        return this.calculator.getSunset(Zenith.OFFICIAL, date);
    }
}
