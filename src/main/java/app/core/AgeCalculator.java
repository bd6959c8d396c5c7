/*
 * Computes whole years elapsed between a birth date and today's date from the default calendar.
 */
package app.core;

import java.util.Calendar;

public class AgeCalculator {

    public static int calculateAge(Calendar birthdateCal) {
        Calendar today = Calendar.getInstance();
        int diff = today.get(Calendar.YEAR) - birthdateCal.get(Calendar.YEAR);

        // Example: born 20 June, today 10 June: same month, earlier day, so one less year.
        if (today.get(Calendar.MONTH) < birthdateCal.get(Calendar.MONTH)) {
            diff--;
        } else if (today.get(Calendar.MONTH) == birthdateCal.get(Calendar.MONTH) && today.get(Calendar.DAY_OF_MONTH) < birthdateCal.get(Calendar.DAY_OF_MONTH)) {
            diff--;
        }
        return diff;
    }

}
