/*
 * Shows sleep statistics for one time range as one page inside a parent pager fragment. The range
 * arrives through the arguments built by newInstance. On each resume, a loader whose id comes from
 * the start day queries the content provider in the background. Its result, wrapped in
 * StatisticsData, fills the views either with figures or with an empty state. While this page is
 * the visible one it reports scrolling to the parent; becoming visible scrolls to the parent's
 * value and may start the per-day graph animation, and pausing destroys the loader so the next
 * resume reloads.
 */
package com.dradatro.android.sleep.fragments;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.AsyncTaskLoader;
import android.support.v4.content.Loader;
import android.text.format.DateUtils;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;

import com.dradatro.android.common.ProjectConfiguration;
import com.dradatro.android.sleepbetter.lite.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import app.core.AnalyticsTracker;
import app.core.BaseFragment;
import app.core.BedTimeChart;
import app.core.PerDayGraphWithIndicator;
import app.core.SleepContentProviderManager;
import app.core.SleepSegment;
import app.core.SleepSessionTables;
import app.core.SleepSummary;
import app.core.SleepUtils;
import app.core.StyledView;
import app.core.UpgradeActivity;

/**
 * Implements the raw LoaderCallbacks, so the loader result arrives as Object and is cast in
 * onLoadFinished.
 */
public class StatisticsFragment extends BaseFragment implements LoaderManager.LoaderCallbacks, ViewTreeObserver.OnScrollChangedListener, View.OnClickListener {

    /**
     * The cast holds because onCreateLoader only builds loaders that return StatisticsData.
     */
    @Override
    public void onLoadFinished(Loader loader, Object o) {
        onStatisticsLoaded(loader, (StatisticsData) o);
    }

    /**
     * Implemented by the parent fragment, which onAttach casts to this type; it receives the
     * scroll view's vertical offset in pixels.
     */
    public interface ScrollListener {
        void onScrolled(int scrollY);
    }

    /**
     * Shared short date style in the default locale, used to print the longest and shortest night
     * dates.
     */
    private static final DateFormat dateFormat = SimpleDateFormat.getDateInstance(DateFormat.SHORT);

    /**
     * These fields are set by the matching view binding class; they are null before the view is
     * bound and after unbinding, which the null checks in setUserVisibleHint and updatePerDayGraph
     * allow for.
     */
    @BindView(R.id.fragment_statistics_scroll_view) ScrollView scrollView;
    @BindView(R.id.fragment_statistics_container) LinearLayout container;
    @BindView(R.id.fragment_statistics_label_nights_tracked) TextView nightsTrackedTextView;
    @BindView(R.id.fragment_statistics_label_avg_sleep_efficiency) TextView averageSleepEfficiencyTextView;
    @BindView(R.id.fragment_statistics_label_avg_sleep_time_hours) TextView averageSleepTimeHoursTextView;
    @BindView(R.id.fragment_statistics_label_avg_sleep_time_hours_label) TextView averageSleepTimeHoursLabelTextView;
    @BindView(R.id.fragment_statistics_label_avg_sleep_time_minutes) TextView averageSleepTimeMinutesTextView;
    @BindView(R.id.fragment_statistics_label_avg_sleep_time_minutes_label) TextView averageSleepTimeMinutesLabelTextView;
    @BindView(R.id.fragment_statistics_label_time_spent_sleeping) TextView timeSpentSleepingTextView;

    @BindView(R.id.fragment_statistics_longest_night_date) TextView longestNightDateTextView;
    @BindView(R.id.fragment_statistics_longest_night_hours) TextView longestNightHoursTextView;
    @BindView(R.id.fragment_statistics_longest_night_minutes) TextView longestNightMinutesTextView;
    @BindView(R.id.fragment_statistics_longest_night_progress) StyledView longestNightProgressBar;
    @BindView(R.id.fragment_statistics_longest_night_hours_label) TextView longestNightHoursTextViewLabel;
    @BindView(R.id.fragment_statistics_longest_night_minutes_label) TextView longestNightMinutesTextViewLabel;

    @BindView(R.id.fragment_statistics_shortest_night_date) TextView shortestNightDateTextView;
    @BindView(R.id.fragment_statistics_shortest_night_hours) TextView shortestNightHoursTextView;
    @BindView(R.id.fragment_statistics_shortest_night_minutes) TextView shortestNightMinutesTextView;
    @BindView(R.id.fragment_statistics_shortest_night_progress) StyledView shortestNightProgressBar;
    @BindView(R.id.fragment_statistics_shortest_night_hours_label) TextView shortestNightHoursTextViewLabel;
    @BindView(R.id.fragment_statistics_shortest_night_minutes_label) TextView shortestNightMinutesTextViewLabel;

    @BindView(R.id.fragment_statistics_label_average_bed_time) TextView averageBedTimeTextView;
    @BindView(R.id.fragment_statistics_avg_bedtime_lock_icon) ImageView averageBedTimeLockIcon;
    @BindView(R.id.fragment_statistics_avg_bedtime_upgrade) ViewGroup averageBedTimeUpgradeContainer;
    @BindView(R.id.fragment_statistics_view_average_bed_time) BedTimeChart averageBedTimeView;

    @BindView(R.id.fragment_statistics_view_per_day_graph_with_indicator) PerDayGraphWithIndicator perDayGraphView;

    /**
     * The parent fragment seen as a ScrollListener, set in onAttach; it stays null when there is
     * no parent fragment.
     */
    private ScrollListener scrollListener;

    /**
     * Derived from startTime in onViewCreated; onResume and onPause must use this same value so
     * they address the same loader.
     */
    private int loaderId;
    /**
     * Range bounds in milliseconds, read from the arguments; both stay 0 when no arguments were
     * set. The loader reads them when it runs.
     */
    private long startTime;
    private long endTime;

    /**
     * The keys written here must match the ones read in onCreate, or the range silently stays at
     * 0.
     */
    public static StatisticsFragment newInstance(long from, long until) {
        StatisticsFragment fragment = new StatisticsFragment();
        Bundle arguments = new Bundle();
        arguments.putLong("startTime", from);
        arguments.putLong("endTime", until);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws ClassCastException if the parent fragment does not implement ScrollListener; with
        // no parent the field is null, and onScrollChanged then skips forwarding.
        scrollListener = (ScrollListener) getParentFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(getArguments() != null) {
            startTime = getArguments().getLong("startTime");
            endTime = getArguments().getLong("endTime");
        }
    }

    @Override
    protected boolean shouldAnimateTransition() {
        return true;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // one loader id per start day, offset by 2^28 + 1
        loaderId = (int) (startTime / DateUtils.DAY_IN_MILLIS) + (1 << 28) + 1;
    }

    @Override
    protected View getRootView() {
        return null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // initLoader reuses a loader already registered under this id, or else calls
        // onCreateLoader; forceLoad then runs the query again, so each resume fetches fresh
        // figures.
        getActivity().getSupportLoaderManager().initLoader(loaderId, null, this).forceLoad();
        // The scroll and click listeners added here are removed in onPause, which keeps them
        // balanced across repeated resumes.
        scrollView.getViewTreeObserver().addOnScrollChangedListener(this);
        container.setOnClickListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Destroying the loader drops its result, so the next onResume builds and loads a new one.
        getActivity().getSupportLoaderManager().destroyLoader(loaderId);
        scrollView.getViewTreeObserver().removeOnScrollChangedListener(this);
        container.setOnClickListener(null);
    }

    @Override
    public void onScrollChanged() {
        int scrollY = scrollView.getScrollY();
        // Only the page the user sees forwards its scroll offset; off-screen pages in the pager
        // stay silent.
        if(scrollListener != null && getUserVisibleHint()) {
            scrollListener.onScrolled(scrollY);
        }
    }

    @Override
    public void onClick(View v) {
        // A tap on the container that no child consumes clears the graph's current selection.
        if(v.getId() == R.id.fragment_statistics_container) {
            perDayGraphView.clearSelection();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // This can be called before the view exists, so the scroll waits for a bound scroll view;
        // updatePerDayGraph does its own null check.
        super.setUserVisibleHint(isVisibleToUser);
        if(isVisibleToUser && scrollView != null) {
            // Casts the parent to StatisticsPagerFragment and uses the value from
            // getSelectedPage() as the scroll target for the newly visible page.
            StatisticsPagerFragment parent = (StatisticsPagerFragment) getParentFragment();
            animateScrollTo(parent.getSelectedPage());
        }
        updatePerDayGraph();
    }

    private void animateScrollTo(int newScrollY) {
        // Animates the scrollY property over 300 ms with ease-in-out timing instead of jumping to
        // the new position.
        final ObjectAnimator animator = ObjectAnimator.ofInt(scrollView, "scrollY", newScrollY).setDuration(300);
        final AccelerateDecelerateInterpolator interpolator = new AccelerateDecelerateInterpolator();
        animator.setInterpolator(interpolator);
        animator.start();
    }

    private void updatePerDayGraph() {
        // Starts only when the page is visible, the graph is bound and has data, and its animation
        // progress is still 0. Both setUserVisibleHint and showStatistics call this, so whichever
        // happens last starts it.
        if (getUserVisibleHint() && perDayGraphView != null && perDayGraphView.hasData() && perDayGraphView.getAnimationProgress() == 0) {
            perDayGraphView.startAnimation();
        }
    }

    @Override
    public Loader<StatisticsData> onCreateLoader(int id, Bundle args) {
        // The anonymous loader keeps a reference to this fragment and reads startTime and endTime
        // when it runs. All four queries run on the loader's background thread for the current
        // user id.
        return new AsyncTaskLoader<StatisticsData>(getActivity()) {
            @Override
            public StatisticsData loadInBackground() {
                long userId = SleepUtils.getCurrentUserId();
                SleepContentProviderManager sessionManager = SleepContentProviderManager.getInstance(getContext());
                StatisticsData data = new StatisticsData();
                data.summary = sessionManager.getNumbers(userId, startTime, endTime);
                // The boolean picks the direction: true asks for the longest session in the range,
                // false for the shortest.
                data.longestNight = sessionManager.getSessionByDuration(userId, startTime, endTime, true);
                data.shortestNight = sessionManager.getSessionByDuration(userId, startTime, endTime, false);
                // Per-day rows; StatisticsData reads the first seven of them for the bed time
                // chart and the per-day graph.
                data.sessions = sessionManager.getPerDayStats(userId, startTime, endTime);
                return data;
            }
        };
    }

    public void onStatisticsLoaded(Loader<StatisticsData> loader, StatisticsData data) {
        // A result can arrive after the fragment has left its activity; it is dropped then, so no
        // views are touched.
        if(getActivity() == null || isDetached()) {
            return;
        }

        // sampleCount picks the layout: 0 shows dashes, and any positive count shows figures,
        // which expects longestNight and shortestNight to be present.
        if(data.summary.sampleCount > 0) {
            showStatistics(data);
        } else {
            showEmptyState();
        }
    }

    @Override
    public void onLoaderReset(Loader loader) {
    }

    /**
     * Resets every view that showStatistics fills, so going from figures to empty leaves no old
     * values; hidden views use INVISIBLE, so they keep their space.
     */
    private void showEmptyState() {
        nightsTrackedTextView.setText(String.valueOf(0));
        averageSleepEfficiencyTextView.setText("-");
        averageSleepEfficiencyTextView.setTextColor(Color.WHITE);
        timeSpentSleepingTextView.setText("-");
        averageSleepTimeHoursTextView.setText("-");
        averageSleepTimeHoursLabelTextView.setVisibility(View.INVISIBLE);
        averageSleepTimeMinutesTextView.setText("");
        averageSleepTimeMinutesLabelTextView.setVisibility(View.INVISIBLE);
        longestNightDateTextView.setText("-");
        longestNightHoursTextView.setVisibility(View.INVISIBLE);
        longestNightHoursTextViewLabel.setVisibility(View.INVISIBLE);
        longestNightMinutesTextView.setVisibility(View.INVISIBLE);
        longestNightMinutesTextViewLabel.setVisibility(View.INVISIBLE);
        // Both night bars are drawn full in the empty state, the same fixed value the longest bar
        // gets in showStatistics.
        longestNightProgressBar.setProgress(1);
        shortestNightDateTextView.setText("-");
        shortestNightHoursTextView.setVisibility(View.INVISIBLE);
        shortestNightHoursTextViewLabel.setVisibility(View.INVISIBLE);
        shortestNightMinutesTextView.setVisibility(View.INVISIBLE);
        shortestNightMinutesTextViewLabel.setVisibility(View.INVISIBLE);
        shortestNightProgressBar.setProgress(1);
        averageBedTimeTextView.setText("-");
        averageBedTimeView.setEmpty();
        perDayGraphView.setEmpty();
        container.setVisibility(View.VISIBLE);
    }

    private void showStatistics(StatisticsData data) {
        // splitMillis returns a pair; its first value goes to the hours field and its second to
        // the minutes field.
        Pair<Integer, Integer> averageTimeInfo = SleepUtils.splitMillis(data.summary.avgDuration);
        nightsTrackedTextView.setText(String.valueOf(data.summary.sampleCount));
        // The efficiency is truncated to int before the check, so 0.7 shows a white dash, while
        // 83.4 shows "83%" in the color from getEfficiencyColor.
        if((int)data.summary.avgSleepEfficiency > 0) {
            averageSleepEfficiencyTextView.setText(String.format("%2d%%", (int) data.summary.avgSleepEfficiency));
            averageSleepEfficiencyTextView.setTextColor(SleepUtils.getEfficiencyColor(getActivity(), (int) data.summary.avgSleepEfficiency));
        } else {
            averageSleepEfficiencyTextView.setText("-");
            averageSleepEfficiencyTextView.setTextColor(Color.WHITE);
        }
        // percentageSleepTime is a fraction: 0.873 times 100 truncates to 87 and shows "87%"; %2d
        // pads single digits, so 0.05 shows " 5%".
        timeSpentSleepingTextView.setText(String.format("%2d%%", (int)(data.summary.percentageSleepTime * 100.0)));
        averageSleepTimeHoursTextView.setText(String.valueOf(averageTimeInfo.first));
        averageSleepTimeMinutesTextView.setText(String.valueOf(averageTimeInfo.second));
        averageSleepTimeHoursLabelTextView.setVisibility(View.VISIBLE);
        averageSleepTimeMinutesLabelTextView.setVisibility(View.VISIBLE);

        Pair<Integer, Integer> longestNightTime = SleepUtils.splitMillis(data.longestNight.getDuration());
        // Each night is dated by its end timestamp.
        longestNightDateTextView.setText(dateFormat.format(new Date(data.longestNight.endTimestamp)));
        longestNightHoursTextView.setText(String.valueOf(longestNightTime.first));
        longestNightMinutesTextView.setText(String.valueOf(longestNightTime.second));
        longestNightHoursTextView.setVisibility(View.VISIBLE);
        longestNightHoursTextViewLabel.setVisibility(View.VISIBLE);
        longestNightMinutesTextView.setVisibility(View.VISIBLE);
        longestNightMinutesTextViewLabel.setVisibility(View.VISIBLE);
        // The longest night is the reference, so its bar is always full.
        longestNightProgressBar.setProgress(1);

        Pair<Integer, Integer> shortestNightTime = SleepUtils.splitMillis(data.shortestNight.getDuration());
        shortestNightDateTextView.setText(dateFormat.format(new Date(data.shortestNight.endTimestamp)));
        shortestNightHoursTextView.setText(String.valueOf(shortestNightTime.first));
        shortestNightMinutesTextView.setText(String.valueOf(shortestNightTime.second));
        shortestNightHoursTextView.setVisibility(View.VISIBLE);
        shortestNightHoursTextViewLabel.setVisibility(View.VISIBLE);
        shortestNightMinutesTextView.setVisibility(View.VISIBLE);
        shortestNightMinutesTextViewLabel.setVisibility(View.VISIBLE);
        // The shortest bar is scaled against the longest: 6 h over 8 h gives 0.75. The float cast
        // makes the division fractional; without it the ratio would truncate to 0 for any shorter
        // night.
        shortestNightProgressBar.setProgress((float) data.shortestNight.getDuration() / data.longestNight.getDuration());

        averageBedTimeTextView.setText(SleepUtils.formatTimeOfDayDefault(getActivity(), data.summary.avgBedTime));
        // The chart receives data in both editions; the branch below only changes which views are
        // shown around it.
        averageBedTimeView.setAverageBedTimePerDay(data.getAverageBedTimes());

        // Non-pro builds hide the average bed time text and show a lock and an upgrade area. A tap
        // there logs an analytics event and opens UpgradeActivity, passing the same event name as
        // the source.
        if(!ProjectConfiguration.getInstance().isPro()) {
            averageBedTimeTextView.setVisibility(View.GONE);
            averageBedTimeLockIcon.setVisibility(View.VISIBLE);
            averageBedTimeUpgradeContainer.setVisibility(View.VISIBLE);
            averageBedTimeUpgradeContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AnalyticsTracker.getInstance().trackEvent(getActivity(), "statistics_bed_time_graph");
                    startActivity(UpgradeActivity.createIntent(getActivity(), 5, "statistics_bed_time_graph"));
                }
            });
        } else {
            // Every visibility is set in both branches, so the result does not depend on the
            // layout's defaults.
            averageBedTimeTextView.setVisibility(View.VISIBLE);
            averageBedTimeLockIcon.setVisibility(View.GONE);
            averageBedTimeUpgradeContainer.setVisibility(View.GONE);
        }

        // Seven slots, one per day, filled from the first seven per-day rows.
        int[] durations = new int[7];
        int[] efficiencies = new int[7];
        data.fillGraphValues(durations, efficiencies);
        perDayGraphView.setGraphValues(durations, efficiencies);
        container.setVisibility(View.VISIBLE);
        // The graph now has data, so the animation starts here if the page is already visible.
        updatePerDayGraph();
    }

    /**
     * Holds one loader result; it is filled on the background thread and read in
     * onStatisticsLoaded.
     */
    static class StatisticsData {
        SleepSessionTables.SleepSession2 longestNight;
        SleepSessionTables.SleepSession2 shortestNight;
        SleepSummary summary;
        List<SleepSegment> sessions;

        /**
         * Returns avgBedTime of the first seven per-day rows in order; sessions must hold at least
         * seven entries, or get throws IndexOutOfBoundsException.
         */
        long[] getAverageBedTimes() {
            long[] bedTimes = new long[7];
            for(int i=0; i<7; i++) {
                bedTimes[i] = sessions.get(i).avgBedTime;
            }
            return bedTimes;
        }

        /**
         * Writes into the caller's arrays, which need a length of at least seven; both averages
         * are cast to int before they are stored.
         */
        void fillGraphValues(int[] durations, int[] efficiencies) {
            for(int i=0; i<7; i++) {
                durations[i] = (int)sessions.get(i).avgDuration;
                efficiencies[i] = (int)sessions.get(i).avgSleepEfficiency;
            }
        }
    }
}
