/*
 * Stores three nights and checks the statistics page against their figures, then checks a free
 * user's locks. The first night is entered by hand through `DiaryFlow` (22:30 to 6:45, 495 min, no
 * efficiency). `StoredNights` writes the other two: 480 min at 80% from 23:00, and 360 min at 90%
 * from midnight. The page is opened from drawer row 2 and read as soon as the nights label says 3.
 * The bed-time upgrade button and the period spinner must each start `UpgradeActivity` with their
 * own origin extra, and the stored filter must stay 0.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.dradatro.android.sleep.activities.EnterSleepSessionActivity;
import com.dradatro.android.sleepbetter.lite.R;

import java.util.concurrent.TimeUnit;

import org.joda.time.LocalDate;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The statistics screen (drawer row 2) shows figures computed from the stored nights; a free user's period filters and bed-time chart lead to the upgrade screen. */
@RunWith(RobolectricTestRunner.class)
public class StatisticsTest {

    @Test
    public void figuresFromStoredNightsAndProFiltersLocked() throws Exception {
        DiaryFlow flow = new DiaryFlow();
        EnterSleepSessionActivity entry = flow.openEntry();
        DiaryFlow.pickDate(entry, 3);
        DiaryFlow.pickTimes(entry, 22, 30, 6, 45);
        flow.save(entry);
        SleepMainActivity main = flow.main.get();
        // Midnight today: minus 49 hours is 23:00 three days back, minus 24 hours is midnight
        // yesterday.
        long today = new LocalDate().toDateTimeAtStartOfDay().getMillis();
        long hour = TimeUnit.HOURS.toMillis(1);
        StoredNights.store(main, today - 48 * hour - hour, 8 * 60, 80, null, null);
        StoredNights.store(main, today - 24 * hour, 6 * 60, 90, null, null);

        ListView drawer = main.findViewById(R.id.activity_sleep_drawer_list);
        drawer.performItemClick(drawer.getAdapter().getView(2, null, drawer), 2, 2);
        // The page fills in after the click, so the label may not exist yet; the null check comes
        // before reading its text.
        assertTrue(AccountFlow.waitFor(() -> main.findViewById(R.id.fragment_statistics_label_nights_tracked) != null
                && "3".equals(text(main, R.id.fragment_statistics_label_nights_tracked))));
        // The manual night has no efficiency: the average is that of the tracked nights.
        assertEquals("85%", text(main, R.id.fragment_statistics_label_avg_sleep_efficiency));
        // Hours and minutes are split across value and unit labels and joined here: (495 + 480 +
        // 360) / 3 = 445 min = 7h 25min.
        assertEquals("7h 25min", text(main, R.id.fragment_statistics_label_avg_sleep_time_hours) + text(main, R.id.fragment_statistics_label_avg_sleep_time_hours_label)
                + " " + text(main, R.id.fragment_statistics_label_avg_sleep_time_minutes) + text(main, R.id.fragment_statistics_label_avg_sleep_time_minutes_label));
        assertEquals("30%", text(main, R.id.fragment_statistics_label_time_spent_sleeping));
        // The longest night is the manual one: 495 min = 8h 15min.
        assertEquals("8h 15min", text(main, R.id.fragment_statistics_longest_night_hours) + text(main, R.id.fragment_statistics_longest_night_hours_label)
                + " " + text(main, R.id.fragment_statistics_longest_night_minutes) + text(main, R.id.fragment_statistics_longest_night_minutes_label));
        // The shortest is the 360-minute night, shown with a zero minutes label.
        assertEquals("6h 0min", text(main, R.id.fragment_statistics_shortest_night_hours) + text(main, R.id.fragment_statistics_shortest_night_hours_label)
                + " " + text(main, R.id.fragment_statistics_shortest_night_minutes) + text(main, R.id.fragment_statistics_shortest_night_minutes_label));
        // Bed times 22:30, 23:00 and 0:00 (counted after midnight) average to 23:10.
        assertEquals("23:10", text(main, R.id.fragment_statistics_label_average_bed_time));
        assertTrue(((PerDayGraphWithIndicator) main.findViewById(R.id.fragment_statistics_view_per_day_graph_with_indicator)).hasData());

        // For a free user the average bed-time chart carries a lock icon.
        assertEquals(View.VISIBLE, main.findViewById(R.id.fragment_statistics_avg_bedtime_lock_icon).getVisibility());
        DiaryFlow.click(main.findViewById(R.id.fragment_statistics_avg_bedtime_upgrade));
        assertUpgradeStarted(main, "statistics_bed_time_graph");
        ((Spinner) main.findViewById(R.id.activity_sleep_toolbar_spinner)).setSelection(3);
        ShadowLooper.idleMainLooper();
        assertUpgradeStarted(main, "statistics_filter");
        // The selected filter stays 0 after the locked choice.
        assertEquals(0, (int) SettingsHolder.getSettings().statisticsSelectedFilter.get());
    }

    /**
     * The view behind the id must be a `TextView`, or the cast fails.
     */
    private static String text(SleepMainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    /**
     * Pops the next started intent and checks it opens `UpgradeActivity` with the given origin
     * extra.
     */
    private static void assertUpgradeStarted(SleepMainActivity main, String origin) {
        Intent upgrade = shadowOf(main).getNextStartedActivity();
        assertEquals(UpgradeActivity.class.getName(), upgrade.getComponent().getClassName());
        assertEquals(origin, upgrade.getStringExtra("origin"));
    }
}
