/*
 * Activity that shows the tour pager with the drawer disabled and an empty toolbar that has no
 * background.
 */
package app.core;

import android.os.Bundle;

import com.dradatro.android.sleep.activities.SleepActivity;
import com.dradatro.android.sleep.fragments.tour.TourPagerFragment;

public class TourActivity extends SleepActivity {

    @Override
    protected BaseFragment getFragment() {
        return TourPagerFragment.newInstance();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setDrawerEnabled(false);
        // Zero duration and zero delay hide the background at once.
        hideToolbarBackground(0, 0);
        setToolbarTitle("");
    }
}
