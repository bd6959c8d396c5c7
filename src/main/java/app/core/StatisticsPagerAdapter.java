package app.core;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.Pair;

import com.dradatro.android.sleep.fragments.StatisticsFragment;

import java.util.Locale;

public class StatisticsPagerAdapter extends FragmentStatePagerAdapter {

    private static final DatePatternFormatter yearSuffixFormat = DateFormats.forPattern(" ''yy");
    private static DatePatternFormatter headerFormat;
    private static final DatePatternFormatter yearFormat = DateFormats.forPattern("yyyy");
    private static final DatePatternFormatter monthFormat = DateFormats.forPattern("MMMM");
    private DateMillis now;
    private DateMillis rangeBase;
    private long selectedTime = -1;
    private int mode = -1;
    private int pageCount = 0;

    public StatisticsPagerAdapter(FragmentManager fm) {
        super(fm);
        headerFormat = DateFormats.forPattern(DateFormats.getLocalizedPattern("M-", Locale.getDefault()).replace(".MM", ". MMM").replace(".y", "").replace(", y", ""));
    }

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
        now = new DateMillis();
        switch (mode) {
            case 0:
                rangeBase = new DateMillis(selectedTime);
                pageCount = 1;
                break;
            case 1:
                rangeBase = new DateMillis(selectedTime)
                        .withMonthOfYear(1)
                        .withDayOfMonth(1)
                        .withHourOfDay(0)
                        .withMinuteOfHour(0)
                        .withSecondOfMinute(0)
                        .withMillisOfSecond(0);
                pageCount = DaysBetween.between(rangeBase, now).getDays() + 1; //we address by index not by count
                break;
            case 2:
                rangeBase = new DateMillis(selectedTime)
                        .withDayOfMonth(1)
                        .withHourOfDay(0)
                        .withMinuteOfHour(0)
                        .withSecondOfMinute(0)
                        .withMillisOfSecond(0);
                pageCount = WeeksBetween.between(rangeBase, now).getWeeks() + 1;
                break;
            case 3:
                final int firstWeekDay = SleepTimeUtils.getFirstDayOfWeek2();
                rangeBase = new DateMillis(selectedTime)
                        .withDayOfWeek(firstWeekDay)
                        .withHourOfDay(0)
                        .withMinuteOfHour(0)
                        .withSecondOfMinute(0)
                        .withMillisOfSecond(0);

                if (rangeBase.getMillis() > selectedTime) {
                    rangeBase = rangeBase.plusMonths(1);
                }

                pageCount = MonthsBetween.between(rangeBase, now).getMonths() + 1;
                break;
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public Fragment getItem(int position) {
        Pair<DateMillis, DateMillis> range = getPageRange(position);
        return StatisticsFragment.newInstance(range.first.getMillis(), range.second.getMillis());
    }

    @Override
    public int getCount() {
        return pageCount;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        StringBuilder sb = new StringBuilder();

        Pair<DateMillis, DateMillis> range = getPageRange(position);
        boolean sameYear = range.first.getYear() == now.getYear();
        switch (mode) {
            case 3:
                boolean sameMonth = range.first.getYear() == range.second.getYear();

                sb.append(headerFormat.format(range.first));
                if (!sameMonth) {
                    sb.append(yearSuffixFormat.format(range.first));
                }
                sb.append(" - ").append(headerFormat.format(range.second));
                if (!sameMonth) {
                    sb.append(yearSuffixFormat.format(range.second));
                }
                if (sameMonth && !sameYear) {
                    sb.append(yearSuffixFormat.format(range.first));
                }
                break;
            case 1:
                sb.append(yearFormat.format(range.first));
                break;
            case 2:
                sb.append(monthFormat.format(range.first));
                if (!sameYear) {
                    sb.append(yearSuffixFormat.format(range.first));
                }
                break;
        }
        return sb;
    }

    private Pair<DateMillis, DateMillis> getPageRange(int position) {
        DateMillis start = null;
        DateMillis end = null;

        switch (mode) {
            case 0:
                start = new DateMillis(rangeBase);
                end = new DateMillis(now);
                break;
            case 1:
                start = rangeBase.dayAt(position);
                end = rangeBase.dayAt(position + 1);
                break;
            case 2:
                start = rangeBase.weekAt(position);
                end = rangeBase.weekAt(position + 1);
                break;
            case 3:
                start = rangeBase.monthAt(position);
                end = rangeBase.monthAt(position + 1);
                break;
        }

        return new Pair<>(start, end);
    }
}
