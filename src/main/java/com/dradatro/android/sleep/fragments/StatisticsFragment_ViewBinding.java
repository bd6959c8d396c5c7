/*
 * Connects StatisticsFragment's view fields to a view tree and later disconnects them. The
 * constructor looks up each field's view by id under the given root, checks its class and assigns
 * it. unbind then sets the same fields back to null and can run only once per instance. The
 * fragment's null checks on scrollView and perDayGraphView cover the time after unbind.
 */
package com.dradatro.android.sleep.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dradatro.android.sleepbetter.lite.R;

import app.core.BedTimeChart;
import app.core.PerDayGraphWithIndicator;
import app.core.StyledView;

/**
 * Implements Unbinder, so the owner can release every view reference with one call.
 */
public class StatisticsFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being bound; it is non-null from construction until unbind, and null afterwards
   * marks the binding as cleared.
   */
  private StatisticsFragment target;

  /**
   * Must run on the UI thread. Each lookup is required: a missing id or a view of another class
   * throws, and the quoted field name in the third argument appears in that error.
   */
  @UiThread
  public StatisticsFragment_ViewBinding(StatisticsFragment target, View source) {
    this.target = target;

    // The scroll view and container bound first are the views the fragment registers its listeners
    // on in onResume.
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.fragment_statistics_scroll_view, "field 'scrollView'", ScrollView.class);
    target.container = Utils.findRequiredViewAsType(source, R.id.fragment_statistics_container, "field 'container'", LinearLayout.class);
    target.nightsTrackedTextView = Utils.findRequiredViewAsType(source, R.id.fragment_statistics_label_nights_tracked, "field 'nightsTrackedTextView'", TextView.class);
    target.averageSleepEfficiencyTextView = Utils.findRequiredViewAsType(source, R.id.fragment_statistics_label_avg_sleep_efficiency, "field 'averageSleepEfficiencyTextView'", TextView.class);
    target.averageSleepTimeHoursTextView = Utils.findRequiredViewAsType(source, R.id.fragment_statistics_label_avg_sleep_time_hours, "field 'averageSleepTimeHoursTextView'", TextView.class);
    target.averageSleepTimeHoursLabelTextView = Utils.findRequiredViewAsType(source, R.id.fragment_statistics_label_avg_sleep_time_hours_label, "field 'averageSleepTimeHoursLabelTextView'", TextView.class);
    target.averageSleepTimeMinutesTextView = Utils.findRequiredViewAsType(source, R.id.fragment_statistics_label_avg_sleep_time_minutes, "field 'averageSleepTimeMinutesTextView'", TextView.class);
    target.averageSleepTimeMinutesLabelTextView = Utils.findRequiredViewAsType(source, R.id.fragment_statistics_label_avg_sleep_time_minutes_label, "field 'averageSleepTimeMinutesLabelTextView'", TextView.class);
    target.timeSpentSleepingTextView = Utils.findRequiredViewAsType(source, R.id.fragment_statistics_label_time_spent_sleeping, "field 'timeSpentSleepingTextView'", TextView.class);
    target.longestNightDateTextView = Utils.findRequiredViewAsType(source, R.id.fragment_statistics_longest_night_date, "field 'longestNightDateTextView'", TextView.class);
    target.longestNightHoursTextView = Utils.findRequiredViewAsType(source, R.id.fragment_statistics_longest_night_hours, "field 'longestNightHoursTextView'", TextView.class);
    target.longestNightMinutesTextView = Utils.findRequiredViewAsType(source, R.id.fragment_statistics_longest_night_minutes, "field 'longestNightMinutesTextView'", TextView.class);
    // The two progress fields are bound as StyledView, the type whose setProgress the fragment
    // calls with a 0 to 1 ratio.
    target.longestNightProgressBar = Utils.findRequiredViewAsType(source, R.id.fragment_statistics_longest_night_progress, "field 'longestNightProgressBar'", StyledView.class);
    target.longestNightHoursTextViewLabel = Utils.findRequiredViewAsType(source, R.id.fragment_statistics_longest_night_hours_label, "field 'longestNightHoursTextViewLabel'", TextView.class);
    target.longestNightMinutesTextViewLabel = Utils.findRequiredViewAsType(source, R.id.fragment_statistics_longest_night_minutes_label, "field 'longestNightMinutesTextViewLabel'", TextView.class);
    target.shortestNightDateTextView = Utils.findRequiredViewAsType(source, R.id.fragment_statistics_shortest_night_date, "field 'shortestNightDateTextView'", TextView.class);
    target.shortestNightHoursTextView = Utils.findRequiredViewAsType(source, R.id.fragment_statistics_shortest_night_hours, "field 'shortestNightHoursTextView'", TextView.class);
    target.shortestNightMinutesTextView = Utils.findRequiredViewAsType(source, R.id.fragment_statistics_shortest_night_minutes, "field 'shortestNightMinutesTextView'", TextView.class);
    target.shortestNightProgressBar = Utils.findRequiredViewAsType(source, R.id.fragment_statistics_shortest_night_progress, "field 'shortestNightProgressBar'", StyledView.class);
    target.shortestNightHoursTextViewLabel = Utils.findRequiredViewAsType(source, R.id.fragment_statistics_shortest_night_hours_label, "field 'shortestNightHoursTextViewLabel'", TextView.class);
    target.shortestNightMinutesTextViewLabel = Utils.findRequiredViewAsType(source, R.id.fragment_statistics_shortest_night_minutes_label, "field 'shortestNightMinutesTextViewLabel'", TextView.class);
    target.averageBedTimeTextView = Utils.findRequiredViewAsType(source, R.id.fragment_statistics_label_average_bed_time, "field 'averageBedTimeTextView'", TextView.class);
    target.averageBedTimeLockIcon = Utils.findRequiredViewAsType(source, R.id.fragment_statistics_avg_bedtime_lock_icon, "field 'averageBedTimeLockIcon'", ImageView.class);
    // Bound as a plain ViewGroup, since the fragment only changes its visibility and click
    // listener.
    target.averageBedTimeUpgradeContainer = Utils.findRequiredViewAsType(source, R.id.fragment_statistics_avg_bedtime_upgrade, "field 'averageBedTimeUpgradeContainer'", ViewGroup.class);
    // The layout must declare these exact chart classes or subclasses of them for the type check
    // to pass.
    target.averageBedTimeView = Utils.findRequiredViewAsType(source, R.id.fragment_statistics_view_average_bed_time, "field 'averageBedTimeView'", BedTimeChart.class);
    target.perDayGraphView = Utils.findRequiredViewAsType(source, R.id.fragment_statistics_view_per_day_graph_with_indicator, "field 'perDayGraphView'", PerDayGraphWithIndicator.class);
  }

  /**
   * Any subclass that overrides unbind must call through to this one so the fragment's fields are
   * cleared.
   */
  @Override
  @CallSuper
  public void unbind() {
    StatisticsFragment target = this.target;
    // A second call throws instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the view fields, so any later call sees the binding as already released.
    this.target = null;

    // Every field set in the constructor is reset here in the same order; a field added there
    // needs a matching line here, or the fragment keeps a reference to a detached view.
    target.scrollView = null;
    target.container = null;
    target.nightsTrackedTextView = null;
    target.averageSleepEfficiencyTextView = null;
    target.averageSleepTimeHoursTextView = null;
    target.averageSleepTimeHoursLabelTextView = null;
    target.averageSleepTimeMinutesTextView = null;
    target.averageSleepTimeMinutesLabelTextView = null;
    target.timeSpentSleepingTextView = null;
    target.longestNightDateTextView = null;
    target.longestNightHoursTextView = null;
    target.longestNightMinutesTextView = null;
    target.longestNightProgressBar = null;
    target.longestNightHoursTextViewLabel = null;
    target.longestNightMinutesTextViewLabel = null;
    target.shortestNightDateTextView = null;
    target.shortestNightHoursTextView = null;
    target.shortestNightMinutesTextView = null;
    target.shortestNightProgressBar = null;
    target.shortestNightHoursTextViewLabel = null;
    target.shortestNightMinutesTextViewLabel = null;
    target.averageBedTimeTextView = null;
    target.averageBedTimeLockIcon = null;
    target.averageBedTimeUpgradeContainer = null;
    target.averageBedTimeView = null;
    target.perDayGraphView = null;
  }
}
