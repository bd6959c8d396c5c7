/*
 * Builds the diary flow's main screen, stores three nights and opens the insights pager through
 * drawer row 3. Without the pro ability every page is an upsell FeatureFragment. After the pro
 * ability is set from a parsed server response, the pager is reopened and the moon, tag and dream
 * pages are read through their text views. Every expected string follows from the stored nights:
 * 9h at 90%, 8h at 80% and 6h at 60%, the last two tagged caffeine with good dreams.
 */
package app.core;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.dradatro.android.network.sample.data.sleepsession.Dream;
import com.dradatro.android.network.sample.data.sleepsession.SleepSessionAttributes.Tag;
import com.dradatro.android.sleep.fragments.FeatureFragment;
import com.dradatro.android.sleepbetter.lite.R;

import at.dradatro.server.comm.resources.data.user.MeResponse;

import org.joda.time.DateTime;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A free user sees upsell pages; with the pro ability the moon, tag and dream pages show figures computed from the stored nights. */
@RunWith(RobolectricTestRunner.class)
public class InsightsTest {

    @Test
    public void insightsPagesShowComputedValues() throws Exception {
        SleepMainActivity main = new DiaryFlow().main.get();
        // Nights starting on 11 Jan 2024 (new moon) and 25/26 Jan 2024 (full moon).
        StoredNights.store(main, new DateTime(2024, 1, 11, 22, 0).getMillis(), 9 * 60, 90, null, null);
        StoredNights.store(main, new DateTime(2024, 1, 25, 23, 0).getMillis(), 8 * 60, 80, Tag.CAFFEINE, Dream.DreamType.GOOD);
        StoredNights.store(main, new DateTime(2024, 1, 26, 23, 0).getMillis(), 6 * 60, 60, Tag.CAFFEINE, Dream.DreamType.GOOD);

        openInsights(main, 3);
        // The pages live in the pager's child fragment manager, not in the activity's own one.
        for (Fragment page : pager(main).getChildFragmentManager().getFragments()) {
            assertEquals(FeatureFragment.class, page.getClass());
        }
        // The ability is set while the upsell pages are shown, and switching to statistics (row 2)
        // and back builds the insights pager again, so its pages are made under the new ability.
        FeatureFlags.getInstance().updateFromResponse(WebService.fromJson("{abilities:{pro:true}}", MeResponse.class));
        openInsights(main, 2);
        openInsights(main, 3);

        ListView moons = main.findViewById(R.id.fragment_insights_moon_phases_list);
        assertEquals("New moon, 1 night, 9h 0min, 90%", moonRow(moons, 0));
        // The full-moon row averages its two nights: (8h + 6h) / 2 = 7h and (80 + 60) / 2 = 70%.
        assertEquals("Full moon, 2 nights, 7h 0min, 70%", moonRow(moons, 1));
        assertEquals(View.VISIBLE, main.findViewById(R.id.fragment_insights_moon_phases_hint).getVisibility());

        // The caffeine tag is picked first: its 2 nights against all 3.
        assertEquals("avg. 76%", text(main, R.id.fragment_insights_tags_avg_sleep_efficiency));
        // All three nights: (9h + 8h + 6h) / 3 = 7h 40min, and the efficiency (90 + 80 + 60) / 3 =
        // 76.7 is shown as 76%.
        assertEquals("avg. 7h 40min", text(main, R.id.fragment_insights_tags_avg_sleep_time));
        // Each difference compares the tagged figure with the overall one: 70 − 76 = −6 and 7h −
        // 7h 40min = −40min.
        assertEquals("70% -6%", text(main, R.id.fragment_insights_tags_filtered_sleep_efficiency) + " " + text(main, R.id.fragment_insights_tags_filtered_sleep_efficiency_difference));
        assertEquals("7h 0min -40min", text(main, R.id.fragment_insights_tags_filtered_sleep_time) + " " + text(main, R.id.fragment_insights_tags_filtered_sleep_time_difference));
        // The two texts are joined with no separator, so the second view itself shows "/3 nights"
        // while the first shows "2".
        assertEquals("2/3 nights", text(main, R.id.fragment_insights_tags_number_nights) + text(main, R.id.fragment_insights_tags_number_overall_nights));
        // The preselected tag can be removed and picked again.
        View toggles = main.findViewById(R.id.fragment_insights_tags_toggles_fragment_container);
        // The second child of toggle row 2 must be the caffeine toggle, as the next line checks.
        TagToggleView caffeine = (TagToggleView) ((ViewGroup) toggles.findViewById(R.id.fragment_tag_toggles_row_2)).getChildAt(1);
        assertEquals(Tag.CAFFEINE, caffeine.getSleepTag());
        DiaryFlow.click(caffeine);
        // With caffeine deselected the tagged count falls to 0, and selecting it again brings back
        // its 2 nights.
        assertEquals("0", text(main, R.id.fragment_insights_tags_number_nights));
        DiaryFlow.click(caffeine);
        assertEquals("2", text(main, R.id.fragment_insights_tags_number_nights));

        // 2 of the 3 nights had good dreams, which is formatted as 67%.
        assertEquals(main.getString(R.string.insights_dreams_1_good, "67%", "100%"), text(main, R.id.fragment_insights_dreams_summary));
        assertEquals(View.VISIBLE, main.findViewById(R.id.fragment_insights_dreams_ghosts).getVisibility());
    }

    /**
     * Selects a drawer row, then DiaryFlow.click also taps the list view and idles the main
     * looper, so the switch of screens is complete before any view is read.
     */
    private static void openInsights(SleepMainActivity main, int row) {
        ListView drawer = main.findViewById(R.id.activity_sleep_drawer_list);
        drawer.performItemClick(drawer.getAdapter().getView(row, null, drawer), row, row);
        DiaryFlow.click(drawer);
    }

    private static Fragment pager(SleepMainActivity main) {
        // The activity keeps its current top screen under this tag, and while the insights are
        // open that screen is the pager.
        return main.getSupportFragmentManager().findFragmentByTag("fragment_current");
    }

    private static String moonRow(ListView list, int position) {
        // A new row view is built straight from the adapter, with no recycled view, so its texts
        // can be read without the list being laid out.
        View row = list.getAdapter().getView(position, null, list);
        int[] ids = {R.id.list_item_insights_moon_phase_quarter, R.id.list_item_insights_moon_phase_night_count,
                R.id.list_item_insights_moon_phase_sleep_duration, R.id.list_item_insights_moon_phase_efficiency};
        StringBuilder shown = new StringBuilder();
        for (int id : ids) {
            // Joins the four texts with ", " and adds none before the first, giving for example
            // "New moon, 1 night, 9h 0min, 90%".
            shown.append(shown.length() == 0 ? "" : ", ").append(((TextView) row.findViewById(id)).getText());
        }
        return shown.toString();
    }

    private static String text(SleepMainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }
}
