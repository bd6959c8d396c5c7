/*
 * Drives the tour activity under Robolectric by clicking next until that button is no longer
 * visible, then done. It expects the tour to be marked complete in AppState, the result to be
 * RESULT_OK and the activity to be finishing.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import com.dradatro.android.sleepbetter.lite.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Paging through the tour to its end and pressing done marks the tour finished and hands back to the start. */
@RunWith(RobolectricTestRunner.class)
public class TourTest {

    @Test
    public void pagingToTheEndFinishesTheTour() {
        TourActivity tour = Robolectric.buildActivity(TourActivity.class).setup().get();
        View next = tour.findViewById(R.id.fragment_tour_pager_button_next_page);
        View done = tour.findViewById(R.id.fragment_tour_pager_button_done);
        // The loop stops once next is no longer visible, which the test takes as the last page.
        // The cap of ten clicks ends the loop even if the button never hides.
        for (int i = 0; i < 10 && next.getVisibility() == View.VISIBLE; i++) {
            next.performClick();
            // Idling runs the work the click posted, so the next visibility check sees the page
            // the click moved to.
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(View.VISIBLE, done.getVisibility());
        done.performClick();
        assertTrue(AppState.getInstance().tourCompleted.get());
        assertEquals(Activity.RESULT_OK, shadowOf(tour).getResultCode());
        assertTrue(tour.isFinishing());
    }
}
