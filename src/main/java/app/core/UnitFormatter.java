/*
 * Formats distances and temperatures for display according to the user profile's unit settings,
 * using NumberFormat instances set up by fraction-digit limits. Each format lives in a
 * NumberFormatHolder, which is a ThreadLocal, so every thread builds its own instance on first use
 * and reuses it, and formatting needs no locking.
 */
package app.core;

import android.content.Context;
import android.util.SparseIntArray;

import java.text.NumberFormat;
import java.util.Locale;

public abstract class UnitFormatter {
    /**
     * Constructor arguments are the maximum and then the minimum fraction digits, so (2, 0) allows
     * up to two decimals and drops trailing zeros.
     */
    private static NumberFormatHolder wholeDistanceFormat = new NumberFormatHolder(2, 0);
    private static NumberFormatHolder shortDistanceFormat = new NumberFormatHolder(1, 1);
    private static NumberFormatHolder zeroDecimalFormat = new NumberFormatHolder(0, 0);
    private static NumberFormatHolder distanceOneDecimalFormat = new NumberFormatHolder(1, 1);
    private static NumberFormatHolder temperatureFormat = new NumberFormatHolder(1, 1);
    private static NumberFormatHolder temperatureWholeFormat = new NumberFormatHolder(0, 0);
    private static NumberFormatHolder rawWholeFormat = new NumberFormatHolder(0, 0);
    private static NumberFormatHolder oneDecimalFormat = new NumberFormatHolder(1, 0);
    private static NumberFormatHolder twoDecimalFormat = new NumberFormatHolder(2, 2);
    private static SparseIntArray sparseCache = new SparseIntArray();


    public static String formatDistance(long distanceInMeter, int decimals) {
        float distance = distanceInMeter / 1000f;
        UserProfile userProfile = UserProfile.getInstance();
        if (!userProfile.isUnitSystemMetric()) {
            distance /= 1.609344f;
        }
        // Large values lose precision: from 100 at most one decimal is kept and from 1000 none, so
        // 1500 with decimals 2 prints as a whole number.
        if (distance >= 100f && decimals > 1) {
            decimals = 1;
        }
        if (distance >= 1000f && decimals > 0) {
            decimals = 0;
        }
        NumberFormat numberFormat;
        // 0 picks a whole-number format, 1 allows up to one decimal with no trailing zero, and any
        // other value, negative included, gives exactly two decimals.
        switch (decimals) {
            case 0:
                numberFormat = (NumberFormat) rawWholeFormat.get();
                break;
            case 1:
                numberFormat = (NumberFormat) oneDecimalFormat.get();
                break;
            default:
                numberFormat = (NumberFormat) twoDecimalFormat.get();
                break;
        }
        return numberFormat.format(distance);
    }

    public static String getDistanceUnit(Context context) {
        UserProfile userProfile = UserProfile.getInstance();
        if (userProfile.isUnitSystemMetric()) {
            return context.getString(AppResources.FlavorStrings.km_short);
        }
        return context.getString(AppResources.FlavorStrings.miles_short);
    }

    public static CharSequence formatTemperature(float temperatureInCelcius, int decimals) {
        // Values below absolute zero produce an empty string instead of a number.
        if (temperatureInCelcius < -273.15f) {
            return "";
        }
        NumberFormat numberFormat;

        // Any decimals other than 0 give exactly one decimal, so 21.0 with decimals 1 prints as
        // 21.0 in an English locale.
        if (decimals == 0) {
            numberFormat = (NumberFormat) temperatureWholeFormat.get();
        } else {
            numberFormat = (NumberFormat) temperatureFormat.get();
        }
        if (UserProfile.getInstance().isCelsius()) {
            return numberFormat.format(temperatureInCelcius);
        }
        return numberFormat.format(CommonUtils.celsiusToFahrenheit(temperatureInCelcius));
    }

    public static CharSequence getTemperatureUnit(Context context) {
        if (UserProfile.getInstance().isCelsius()) {
            return context.getString(AppResources.FlavorStrings.celsius_short);
        }
        return context.getString(AppResources.FlavorStrings.fahrenheit_short);
    }

    public static CharSequence formatTemperatureWithUnit(float temperatureInCelcius, int decimals, Context context) {
        // If formatTemperature returned an empty string, the result is just a space followed by
        // the unit.
        return formatTemperature(temperatureInCelcius, decimals) + " " + getTemperatureUnit(context);
    }

    static class NumberFormatHolder extends ThreadLocal {
        private int maxFractionDigits;
        private int minFractionDigits;

        @Override
        protected Object initialValue() {
            return createFormat();
        }

        public NumberFormatHolder(int maxFractionDigits, int minFractionDigits) {
            this.maxFractionDigits = maxFractionDigits;
            this.minFractionDigits = minFractionDigits;
        }

        /**
         * Uses the default locale at the time each thread first calls get, so a later locale
         * change does not reach threads that already have a format.
         */
        protected NumberFormat createFormat() {
            NumberFormat numberFormat = NumberFormat.getInstance(Locale.getDefault());
            numberFormat.setMaximumFractionDigits(this.maxFractionDigits);
            numberFormat.setMinimumFractionDigits(this.minFractionDigits);
            return numberFormat;
        }
    }
}
