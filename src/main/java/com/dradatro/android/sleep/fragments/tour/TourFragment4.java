/*
 * Shows a tour page built around a GhostBubblesView2 that gets three fixed fractions once its view
 * exists. It starts the bubbles when the page becomes visible and stops them when the page is
 * hidden. getElapsedTime returns a constant derived from 17 hours 0 minutes.
 */
package com.dradatro.android.sleep.fragments.tour;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import butterknife.BindView;

import com.dradatro.android.sleepbetter.lite.R;

import app.core.Adjustable;
import app.core.BaseFragment;
import app.core.GhostBubblesView2;
import app.core.SleepUtils;

public class TourFragment4 extends BaseFragment implements Adjustable {

    /**
     * Static, so it is computed once when the class loads.
     */
    private static final long triggerTime = SleepUtils.hoursMinutesToMillis(17, 0);
    @BindView(R.id.fragment_tour_4_ghosts)
    GhostBubblesView2 ghosts;

    public TourFragment4() {
    }

    @Override
    protected View getRootView() {
        return null;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_tour_4;
    }

    public static TourFragment4 newInstance() {
        return new TourFragment4();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Applied on every view creation, since a recreated view starts without these values.
        ghosts.setDreamsPercent(.5F, .4F, .3F);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // The hint can arrive before binding or after unbind; with no view there is nothing to
        // start or stop.
        if (ghosts == null) {
            return;
        }

        if (isVisibleToUser) {
            ghosts.startBubbles();
        } else {
            ghosts.stopBubbles();
        }
    }

    @Override
    public long getElapsedTime() {
        return triggerTime;
    }

    @Override
    public void setIntensity(float intensity) {
    }
}
