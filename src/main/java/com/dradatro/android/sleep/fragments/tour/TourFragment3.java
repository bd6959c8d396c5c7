/*
 * Runs a tour page that steps through three sample sleep summaries once it becomes visible. At
 * about 1.0, 3.0 and 5.0 s, toggle 1, 3 or 5 flashes. 100 ms later it is tinted as selected, and
 * 200 ms after that the efficiency ring, the time bar and both labels switch to the matching
 * sample. Every timed step is posted to one Handler, so resetViews can cancel all pending steps at
 * once and return the views to an empty state. onViewCreated creates the handler and colors before
 * it sets viewsReady. setUserVisibleHint acts only after that flag is set, because the hint can
 * arrive before the views exist.
 */
package com.dradatro.android.sleep.fragments.tour;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;

import com.dradatro.android.sleepbetter.lite.R;

import java.util.List;

import app.core.Adjustable;
import app.core.BaseFragment;
import app.core.SleepEfficiencyRingView;
import app.core.SleepTimesBarView;
import app.core.SleepUtils;

public class TourFragment3 extends BaseFragment implements Adjustable {

    /**
     * Gap between a toggle's flash and its selected tint; e.g. the first flash is at 1000 ms and
     * the tint at 1100 ms.
     */
    private final long shortDelay = 100L;
    /**
     * Extra gap before the data swap; e.g. 1000 + 100 + 200 puts the first sample on screen at
     * 1300 ms.
     */
    private final long mediumDelay = 200L;
    /**
     * Passed as the first argument to every setSleepTimes call, paired with 0 on reset or with a
     * sample time.
     */
    private final long maxSleepTime = 25600000L;
    /**
     * Passed as the first argument to every setSleepEfficiencies call, paired with 0 on reset or
     * with a sample divided by 100.
     */
    private final float maxEfficiency = .86F;
    /**
     * Sample durations in milliseconds, one per step, read at index 0, 1 and 2; for example,
     * 26340000 ms is 439 minutes.
     */
    private final long[] avgSleepTimes = new long[]{26340000L, 22510000L, 27680000L};
    /**
     * Sample efficiencies as whole percents, one per step, read at the same indexes as
     * avgSleepTimes.
     */
    private final int[] avgSleepEfficiencies = new int[]{95, 84, 91};
    private Handler handler;
    /**
     * Static, so hoursMinutesToMillis runs once when the class loads; getElapsedTime returns it
     * unchanged.
     */
    private static final long triggerTime = SleepUtils.hoursMinutesToMillis(13, 0);
    private int unselectedIconColor;
    private int toggleBackgroundColor;
    private int whiteSoftColor;
    private int selectedIconColor;
    /**
     * Stays false until onViewCreated has cached the toggles and colors and applied the empty
     * state; setUserVisibleHint ignores hints before then.
     */
    private boolean viewsReady;

    @BindView(R.id.fragment_tour_3_avg_sleep_efficiency_view)
    SleepEfficiencyRingView sleepEfficiencyView;
    @BindView(R.id.fragment_tour_3_avg_sleep_time_view)
    SleepTimesBarView sleepTimeView;
    @BindView(R.id.fragment_tour_3_avg_sleep_efficiency)
    TextView avgSleepEfficiency;
    @BindView(R.id.fragment_tour_3_avg_sleep_time)
    TextView avgSleepTime;
    /**
     * The list follows the id order given here, so index 0, 2 and 4 are toggles 1, 3 and 5.
     */
    @BindViews({R.id.fragment_tour_3_toggle_1, R.id.fragment_tour_3_toggle_2, R.id.fragment_tour_3_toggle_3, R.id.fragment_tour_3_toggle_4, R.id.fragment_tour_3_toggle_5, R.id.fragment_tour_3_toggle_6})
    List<ImageView> toggleViews;
    /**
     * Cached from toggleViews in onViewCreated; only these three toggles take part in the
     * animation.
     */
    private ImageView toggle1;
    private ImageView toggle3;
    private ImageView toggle5;

    public TourFragment3() {
    }

    @Override
    protected View getRootView() {
        return null;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_tour_3;
    }

    @Override
    public long getElapsedTime() {
        return triggerTime;
    }

    @Override
    public void setIntensity(float intensity) {

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Created on the thread running onViewCreated, so every posted step runs on that thread's
        // looper.
        handler = new Handler();

        toggle1 = toggleViews.get(0);
        toggle3 = toggleViews.get(2);
        toggle5 = toggleViews.get(4);

        // Colors are resolved once here so the posted steps don't look up resources while they
        // run.
        unselectedIconColor = getResources().getColor(R.color.tour_toggle_icon_unselected);
        toggleBackgroundColor = getResources().getColor(R.color.tour_toggle_background);
        whiteSoftColor = getResources().getColor(R.color.white_soft);
        selectedIconColor = getResources().getColor(R.color.white);

        // Applies the empty state before viewsReady is set, so the first frame never shows stale
        // values.
        resetViews();

        viewsReady = true;

        // Covers a page that was already visible when its view was made; the earlier hint was
        // ignored because viewsReady was still false.
        if (getUserVisibleHint()) {
            startAnimations();
        }
    }

    public static TourFragment3 newInstance() {
        return new TourFragment3();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Visible and ready starts the timeline; hidden and ready resets it; before onViewCreated
        // nothing happens.
        if (isVisibleToUser && viewsReady) {
            startAnimations();
        } else if (viewsReady) {
            resetViews();
        }
    }

    private void resetViews() {
        // Runs before the null checks, so pending steps are dropped even if the bound views are
        // already gone.
        handler.removeCallbacksAndMessages(null);

        // The checks are staged by group, so a missing group stops the reset at that point and
        // later groups keep their old state.
        if (sleepEfficiencyView == null || sleepTimeView == null) {
            return;
        }

        // A current value of 0 empties the ring and the bar; the same limits as the samples are
        // kept.
        sleepEfficiencyView.setSleepEfficiencies(maxEfficiency, 0F);
        sleepTimeView.setSleepTimes(maxSleepTime, 0L);

        if (avgSleepTime == null || avgSleepEfficiency == null) {
            return;
        }

        // Labels start 10 px low and transparent so the animate() calls in startAnimations can
        // slide them up and fade them in.
        avgSleepTime.setTranslationY(10.0F);
        avgSleepEfficiency.setTranslationY(10.0F);
        avgSleepTime.setAlpha(0);
        avgSleepEfficiency.setAlpha(0);

        if (toggle1 == null || toggle3 == null || toggle5 == null) {
            return;
        }

        // Only the tint is reset here; backgrounds keep the color the last step gave them.
        toggle1.setColorFilter(unselectedIconColor);
        toggle3.setColorFilter(unselectedIconColor);
        toggle5.setColorFilter(unselectedIconColor);
    }

    private void startAnimations() {
        // Timeline: the flash, tint and data steps for sample 0 fall at 1000, 1100 and 1300 ms,
        // and the same steps for samples 1 and 2 fall 2 s and 4 s later.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                toggle1.setBackgroundColor(whiteSoftColor);
            }
        }, 1000L);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Skips the step when the fragment has lost its activity or the activity is
                // finishing, since the color and text calls need a live screen.
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                toggle1.setBackgroundColor(toggleBackgroundColor);
                toggle1.setColorFilter(selectedIconColor);
            }
        }, 1000L + shortDelay);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                // Label text is the number with the percent string appended, e.g. 95 followed by
                // R.string.percent.
                avgSleepEfficiency.setText(avgSleepEfficiencies[0] + getString(R.string.percent));
                avgSleepTime.setText(SleepUtils.formatDuration(getActivity(), avgSleepTimes[0]));
                // Division by the float 100F gives 0.95 for 95; integer division would give 0.
                sleepEfficiencyView.setSleepEfficiencies(maxEfficiency, avgSleepEfficiencies[0] / 100F);
                sleepTimeView.setSleepTimes(maxSleepTime, avgSleepTimes[0]);
            }
        }, 1000L + shortDelay + mediumDelay);
        // The fade-in runs on the view's own animator, not the handler, so
        // removeCallbacksAndMessages does not stop it. It starts at 1500 ms, 200 ms after the
        // first data swap.
        avgSleepEfficiency.animate().translationY(0.0F).alpha(1).setDuration(300L).setInterpolator(new DecelerateInterpolator()).setStartDelay(1500L).start();
        avgSleepTime.animate().translationY(0.0F).alpha(1).setDuration(300L).setInterpolator(new DecelerateInterpolator()).setStartDelay(1500L).start();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                toggle3.setBackgroundColor(whiteSoftColor);
            }
        }, 3000L);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                toggle3.setBackgroundColor(toggleBackgroundColor);
                toggle3.setColorFilter(selectedIconColor);
            }
        }, 3000L + shortDelay);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                // Second sample, index 1, applied at 3300 ms.
                avgSleepEfficiency.setText(avgSleepEfficiencies[1] + getString(R.string.percent));
                avgSleepTime.setText(SleepUtils.formatDuration(getActivity(), avgSleepTimes[1]));
                sleepEfficiencyView.setSleepEfficiencies(maxEfficiency, avgSleepEfficiencies[1] / 100F);
                sleepTimeView.setSleepTimes(maxSleepTime, avgSleepTimes[1]);
            }
        }, 3000L + shortDelay + mediumDelay);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                toggle5.setBackgroundColor(whiteSoftColor);
            }
        }, 5000L);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                toggle5.setBackgroundColor(toggleBackgroundColor);
                toggle5.setColorFilter(selectedIconColor);
            }
        }, 5000L + shortDelay);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                // Third and last sample, index 2, applied at 5300 ms; no further steps are posted
                // after it.
                avgSleepEfficiency.setText(avgSleepEfficiencies[2] + getString(R.string.percent));
                avgSleepTime.setText(SleepUtils.formatDuration(getActivity(), avgSleepTimes[2]));
                sleepEfficiencyView.setSleepEfficiencies(maxEfficiency, avgSleepEfficiencies[2] / 100F);
                sleepTimeView.setSleepTimes(maxSleepTime, avgSleepTimes[2]);
            }
        }, 5000L + shortDelay + mediumDelay);
    }
}
