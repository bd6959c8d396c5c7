/*
 * Hosts the tour pager fragment with the toolbar hidden, an empty toolbar title and both
 * background times set to 0.
 */
package com.dradatro.android.sleep.activities;

import android.os.Bundle;

import com.dradatro.android.sleep.fragments.BaseSleepFragment;
import com.dradatro.android.sleep.fragments.tour.TourPagerFragment;

public class TourActivity extends SleepActivity {
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarVisible(false);
        setBackgroundTimes(0L, 0L);
        setToolbarTitle("");
    }

    protected BaseSleepFragment createFragment() {
        return TourPagerFragment.newInstance();
    }
}
