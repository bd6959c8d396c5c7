/*
 * Sunrise and sunset for one location and time zone, by the sunrise/sunset algorithm of the
 * Almanac for Computers (1990): the times fall on the given date in the given zone, or are null
 * when the sun does not cross the zenith that day.
 */
package app.core;

import java.util.Calendar;
import java.util.TimeZone;

public class SunCalculator {

    private final double latitude;
    private final double longitude;
    private final TimeZone timeZone;

    /**
     * Latitude and longitude are in degrees with east positive, since longitude/15 is subtracted
     * as hours to reach UTC.
     */
    public SunCalculator(double latitude, double longitude, TimeZone timeZone) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.timeZone = timeZone;
    }

    public Calendar getSunrise(Zenith zenith, Calendar date) {
        return compute(zenith, date, true);
    }

    public Calendar getSunset(Zenith zenith, Calendar date) {
        return compute(zenith, date, false);
    }

    private Calendar compute(Zenith zenith, Calendar date, boolean sunrise) {
        double longitudeHour = longitude / 15;
        // t approximates the day of year at 6:00 (rise) or 18:00 (set) local time. For example,
        // day 172 at longitude 15 gives 172 + (6 - 1)/24 ≈ 172.208.
        double t = date.get(Calendar.DAY_OF_YEAR) + ((sunrise ? 6 : 18) - longitudeHour) / 24;
        double meanAnomaly = 0.9856 * t - 3.289;
        double trueLongitude = normalize(meanAnomaly + 1.916 * sin(meanAnomaly)
                + 0.020 * sin(2 * meanAnomaly) + 282.634, 360);
        double rightAscension = normalize(Math.toDegrees(Math.atan(0.91764 * Math.tan(Math.toRadians(trueLongitude)))), 360);
        // atan returns only -90..90, so this moves the right ascension into the same 90° quadrant
        // as the true longitude. For example, a true longitude of 200 with a raw value of 18.5
        // gives 18.5 + 180 - 0 = 198.5.
        rightAscension += Math.floor(trueLongitude / 90) * 90 - Math.floor(rightAscension / 90) * 90;
        rightAscension /= 15;
        double sinDeclination = 0.39782 * sin(trueLongitude);
        double cosDeclination = Math.cos(Math.asin(sinDeclination));
        double cosLocalHour = (Math.cos(Math.toRadians(zenith.getDegrees().doubleValue())) - sinDeclination * sin(latitude))
                / (cosDeclination * Math.cos(Math.toRadians(latitude)));
        // Outside [-1, 1] the sun stays above or below the zenith all day, so there is no event
        // and null is returned.
        if (cosLocalHour > 1 || cosLocalHour < -1) {
            return null;
        }
        double localHour = Math.toDegrees(Math.acos(cosLocalHour));
        // On the rising side the hour angle is counted back from 360.
        if (sunrise) {
            localHour = 360 - localHour;
        }
        localHour /= 15;
        double localMeanTime = localHour + rightAscension - 0.06571 * t - 6.622;
        double utcHour = normalize(localMeanTime - longitudeHour, 24);

        Calendar result = Calendar.getInstance(timeZone);
        // clear() zeroes the time fields, so the result starts at midnight of the date in
        // timeZone. The year, month and day come from the given Calendar in its own zone.
        result.clear();
        result.set(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
        // The zone's offset at that midnight, in hours. For example, +1 h with utcHour 4.5 gives
        // 5.5, so 330 minutes are added, which is 05:30.
        double offsetHours = timeZone.getOffset(result.getTimeInMillis()) / 3600000.0;
        int minutes = (int) Math.round(normalize(utcHour + offsetHours, 24) * 60);
        result.add(Calendar.MINUTE, minutes);
        return result;
    }

    private static double sin(double degrees) {
        return Math.sin(Math.toRadians(degrees));
    }

    private static double normalize(double value, double range) {
        // Java's % keeps the dividend's sign, so a negative remainder is shifted up; for example,
        // -30 with range 360 gives 330.
        double result = value % range;
        return result < 0 ? result + range : result;
    }
}
