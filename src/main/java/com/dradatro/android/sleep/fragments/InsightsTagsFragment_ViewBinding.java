/*
 * Binds the twelve views InsightsTagsFragment uses, including its content and empty-state
 * containers, to the fragment's fields by resource id. unbind later clears every one of them. Each
 * lookup is required, so a layout that lacks any of these ids, or holds a view of the wrong class,
 * fails while the binding is being built. unbind may only be called once, because it nulls target
 * first.
 */
package com.dradatro.android.sleep.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dradatro.android.sleepbetter.lite.R;

import app.core.EmptyStateView;
import app.core.SleepEfficiencyRingView;
import app.core.SleepTimesBarView;

public class InsightsTagsFragment_ViewBinding implements Unbinder {
    private InsightsTagsFragment target;

    /**
     * Run on the UI thread with the inflated root view; the fragment's fields can be used only
     * after this constructor returns without throwing.
     */
    @UiThread
    public InsightsTagsFragment_ViewBinding(InsightsTagsFragment insightsTagsFragment, View view) {
        this.target = insightsTagsFragment;
        // Each call below searches the given root by id and casts the result to the requested
        // class; the description string goes into the exception message if that fails.
        insightsTagsFragment.avgSleepTimeText = Utils.findRequiredViewAsType(view, R.id.fragment_insights_tags_avg_sleep_time, "field 'avgSleepTimeText'", TextView.class);
        insightsTagsFragment.filteredTimeText = Utils.findRequiredViewAsType(view, R.id.fragment_insights_tags_filtered_sleep_time, "field 'filteredTimeText'", TextView.class);
        insightsTagsFragment.filteredTimeDifferenceText = Utils.findRequiredViewAsType(view, R.id.fragment_insights_tags_filtered_sleep_time_difference, "field 'filteredTimeDifferenceText'", TextView.class);
        insightsTagsFragment.avgSleepEfficiencyText = Utils.findRequiredViewAsType(view, R.id.fragment_insights_tags_avg_sleep_efficiency, "field 'avgSleepEfficiencyText'", TextView.class);
        insightsTagsFragment.filteredEfficiencyText = Utils.findRequiredViewAsType(view, R.id.fragment_insights_tags_filtered_sleep_efficiency, "field 'filteredEfficiencyText'", TextView.class);
        insightsTagsFragment.filteredEfficiencyDifferenceText = Utils.findRequiredViewAsType(view, R.id.fragment_insights_tags_filtered_sleep_efficiency_difference, "field 'filteredEfficiencyDifferenceText'", TextView.class);
        insightsTagsFragment.numberNightsText = Utils.findRequiredViewAsType(view, R.id.fragment_insights_tags_number_nights, "field 'numberNightsText'", TextView.class);
        insightsTagsFragment.numberOverallNightsText = Utils.findRequiredViewAsType(view, R.id.fragment_insights_tags_number_overall_nights, "field 'numberOverallNightsText'", TextView.class);
        insightsTagsFragment.avgSleepTimeView = Utils.findRequiredViewAsType(view, R.id.fragment_insights_tags_avg_sleep_time_view, "field 'avgSleepTimeView'", SleepTimesBarView.class);
        insightsTagsFragment.avgSleepEfficiencyView = Utils.findRequiredViewAsType(view, R.id.fragment_insights_tags_avg_sleep_efficiency_view, "field 'avgSleepEfficiencyView'", SleepEfficiencyRingView.class);
        // emptyView and content are package-private fields, reachable here because the binding
        // shares the fragment's package.
        insightsTagsFragment.emptyView = Utils.findRequiredViewAsType(view, R.id.fragment_insights_tags_empty, "field 'emptyView'", EmptyStateView.class);
        insightsTagsFragment.content = Utils.findRequiredViewAsType(view, R.id.fragment_insights_tags_content, "field 'content'", ViewGroup.class);
    }

    /**
     * Nulling every field lets the fragment release the views of its destroyed layout while the
     * fragment object itself lives on.
     */
    @Override
    @CallSuper
    public void unbind() {
        InsightsTagsFragment insightsTagsFragment = this.target;
        // A null target means unbind already ran, and calling it again is reported as an error.
        if (insightsTagsFragment == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // target is cleared before the fields, so a repeated call fails even though the field
        // clearing itself cannot throw.
        this.target = null;
        insightsTagsFragment.avgSleepTimeText = null;
        insightsTagsFragment.filteredTimeText = null;
        insightsTagsFragment.filteredTimeDifferenceText = null;
        insightsTagsFragment.avgSleepEfficiencyText = null;
        insightsTagsFragment.filteredEfficiencyText = null;
        insightsTagsFragment.filteredEfficiencyDifferenceText = null;
        insightsTagsFragment.numberNightsText = null;
        insightsTagsFragment.numberOverallNightsText = null;
        insightsTagsFragment.avgSleepTimeView = null;
        insightsTagsFragment.avgSleepEfficiencyView = null;
        insightsTagsFragment.emptyView = null;
        insightsTagsFragment.content = null;
    }
}
