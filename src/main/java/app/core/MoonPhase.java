/*
 * Estimates the moon phase for a date as an index from 0 to 7, in the order of PHASE_NAMES. It
 * turns the date into a zero-based day of the year, adding a day after February in leap years. It
 * then derives an epact from the golden number and century corrections and folds the sum into
 * eight buckets.
 */
package app.core;

class MoonPhase {
    private static final int[] DAYS_BEFORE_MONTH = {-1, -1, 30, 58, 89, 119, 150, 180, 211, 241, 272, 303, 333};
    private static final String[] PHASE_NAMES = {"New", "Waxing crescent", "First quarter", "Waxing gibbous", "Full", "Waning gibbous", "Third quarter", "Waning crescent"};

    public int getMoonPhase(int year, int month, int day) {
        boolean epactNeedsShift;
        if(month < 0 || month > 12){
            month = 0;
        }
        day += DAYS_BEFORE_MONTH[month];
        if (month > 2 && isLeapYear(year))
            day++;
        int century = year / 100 + 1;
        int golden = year % 19 + 1;
        int gregorian = (century * 8 + 5) / 25 - 5;
        int julian = (century * 3) / 4 - 12;
        int epact = (11 * golden + 20 + gregorian - julian) % 30;
        if (epact <= 0) {
            epact += 30;
        }
        if (!(epact == 25 && golden > 11) && epact != 24) {
            epactNeedsShift = false;
        } else {
            epactNeedsShift = true;
        }
        if (epactNeedsShift) {
            epact += 1;
        }
        // The quotient is at most 176 / 22 = 8, and 8 & 7 = 0, so that top case wraps back to
        // index 0.
        epact = ((day + epact) * 6 + 11) % 177 / 22 & 7;
        return epact;
    }

    public boolean isLeapYear(int year){
        return (year % 4 == 0 && (year % 400 == 0 || year % 100 != 0));
    }
}
