/*
 * Pages statistics fragments over time ranges from a mode and a selected time: mode 0 is one page
 * from the selected time to now, while modes 1, 2 and 3 page by year, month and week, from the
 * period holding the selected time up to the one holding now. Ranges are rebuilt only when a
 * setter is called with sync true after both values are set, and each rebuild calls
 * notifyDataSetChanged. getItem and getPageTitle both take their dates from getPageRange, so page
 * 0 is the oldest period.
 */
package app.core;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.Pair;

import com.dradatro.android.sleep.fragments.StatisticsFragment;

import java.util.Locale;

import org.joda.time.DateTime;
import org.joda.time.Months;
import org.joda.time.Weeks;
import org.joda.time.Years;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class StatisticsPagerAdapter extends FragmentStatePagerAdapter {

    private static final DateTimeFormatter yearSuffixFormat = DateTimeFormat.forPattern(" ''yy");
    /**
     * Static yet reassigned by every constructor from the current default locale, so the latest
     * adapter's locale applies to all instances.
     */
    private static DateTimeFormatter headerFormat;
    private static final DateTimeFormatter yearFormat = DateTimeFormat.forPattern("yyyy");
    private static final DateTimeFormatter monthFormat = DateTimeFormat.forPattern("MMMM");
    private DateTime now;
    private DateTime rangeBase;
    private long selectedTime = -1;
    private int mode = -1;
    private int pageCount = 0;

    public StatisticsPagerAdapter(FragmentManager fm) {
        super(fm);
        // Starts from the locale's medium date-only pattern, replaces ".MM" with ". MMM" for a
        // text month and deletes ".y" and ", y", so headers show day and month.
        headerFormat = DateTimeFormat.forPattern(DateTimeFormat.patternForStyle("M-", Locale.getDefault()).replace(".MM", ". MMM").replace(".y", "").replace(", y", ""));
    }

    /**
     * With sync false only the field changes and the pages keep their old ranges, so both values
     * can be set and then rebuilt once.
     */
    public void setSelectedTime(long selectedTime, boolean sync) {
        this.selectedTime = selectedTime;
        if (sync) {
            rebuildRanges();
        }
    }

    public void setMode(int mode, boolean sync) {
        this.mode = mode;
        if (sync) {
            rebuildRanges();
        }
    }

    private void rebuildRanges() {
        if (mode == -1 || selectedTime == -1) {
            return;
        }
        // Titles compare against this now, taken at the last rebuild, not against the current
        // time.
        now = new DateTime();
        switch (mode) {
            case 0:
                rangeBase = new DateTime(selectedTime);
                pageCount = 1;
                break;
            case 1:
                rangeBase = new DateTime(selectedTime)
                        .withMonthOfYear(1)
                        .withDayOfMonth(1)
                        .withHourOfDay(0)
                        .withMinuteOfHour(0)
                        .withSecondOfMinute(0)
                        .withMillisOfSecond(0);
                // E.g. a selected time three calendar years back gives yearsBetween 3 from its
                // January 1, so 4 pages, with index 3 being the current year.
                pageCount = Years.yearsBetween(rangeBase, now).getYears() + 1; //we address by index not by count
                break;
            case 2:
                rangeBase = new DateTime(selectedTime)
                        .withDayOfMonth(1)
                        .withHourOfDay(0)
                        .withMinuteOfHour(0)
                        .withSecondOfMinute(0)
                        .withMillisOfSecond(0);
                pageCount = Months.monthsBetween(rangeBase, now).getMonths() + 1;
                break;
            case 3:
                final int firstWeekDay = SleepUtils.getIsoFirstDayOfWeek();
                // Joda weeks run Monday to Sunday, so with Sunday (7) as the first day and a
                // Wednesday selected, this lands on the following Sunday, later than the selected
                // time, and the check below steps back one week.
                rangeBase = new DateTime(selectedTime)
                        .withDayOfWeek(firstWeekDay)
                        .withHourOfDay(0)
                        .withMinuteOfHour(0)
                        .withSecondOfMinute(0)
                        .withMillisOfSecond(0);

                if (rangeBase.getMillis() > selectedTime) {
                    rangeBase = rangeBase.minusWeeks(1);
                }

                pageCount = Weeks.weeksBetween(rangeBase, now).getWeeks() + 1;
                break;
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager recreate every fragment after notifyDataSetChanged, since
        // a position keeps its number but may cover new dates.
        return POSITION_NONE;
    }

    @Override
    public Fragment getItem(int position) {
        Pair<DateTime, DateTime> range = getPageRange(position);
        return StatisticsFragment.newInstance(range.first.getMillis(), range.second.getMillis());
    }

    @Override
    public int getCount() {
        return pageCount;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        StringBuilder sb = new StringBuilder();

        Pair<DateTime, DateTime> range = getPageRange(position);
        boolean sameYear = range.first.getYear() == now.getYear();
        // Mode 0 has no case here, so its title stays empty.
        switch (mode) {
            case 3:
                // True when the week's start and end share a year; a week spanning two years gets
                // the suffix on both dates, and a week within a past year gets it once at the end.
                boolean sameMonth = range.first.getYear() == range.second.getYear();

                sb.append(headerFormat.print(range.first));
                if (!sameMonth) {
                    sb.append(yearSuffixFormat.print(range.first));
                }
                sb.append(" - ").append(headerFormat.print(range.second));
                if (!sameMonth) {
                    sb.append(yearSuffixFormat.print(range.second));
                }
                if (sameMonth && !sameYear) {
                    sb.append(yearSuffixFormat.print(range.first));
                }
                break;
            case 1:
                sb.append(yearFormat.print(range.first));
                break;
            case 2:
                sb.append(monthFormat.print(range.first));
                if (!sameYear) {
                    sb.append(yearSuffixFormat.print(range.first));
                }
                break;
        }
        return sb;
    }

    private Pair<DateTime, DateTime> getPageRange(int position) {
        DateTime start = null;
        DateTime end = null;

        switch (mode) {
            case 0:
                start = new DateTime(rangeBase);
                end = new DateTime(now);
                break;
            case 1:
                start = rangeBase.plusYears(position);
                // Each end is the next page's start, e.g. month page 1 runs from rangeBase plus
                // one month to rangeBase plus two.
                end = rangeBase.plusYears(position + 1);
                break;
            case 2:
                start = rangeBase.plusMonths(position);
                end = rangeBase.plusMonths(position + 1);
                break;
            case 3:
                start = rangeBase.plusWeeks(position);
                end = rangeBase.plusWeeks(position + 1);
                break;
        }

        return new Pair<>(start, end);
    }
}
