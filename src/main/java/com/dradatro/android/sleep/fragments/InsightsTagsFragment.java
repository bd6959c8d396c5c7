/*
 * Compares nights carrying the user's chosen sleep tags with the user's overall averages for sleep
 * duration and efficiency. onViewCreated attaches or reuses a child TagTogglesFragment and loads
 * the overall summary. It then restores the saved tag selection, falling back to the first
 * available tag in sorted order, and calls onTagsChanged. onTagsChanged also runs as the toggles
 * fragment's listener. It saves the selection, queries the summary for the tagged nights and
 * stores the results in fields. updateFilteredViews then reads those fields to render the
 * differences. Without tagged sessions only the empty state is shown, and no listener is ever set.
 */
package com.dradatro.android.sleep.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.dradatro.android.network.sample.data.sleepsession.SleepSessionAttributes;
import com.dradatro.android.sleepbetter.lite.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import app.core.BaseFragment;
import app.core.Converters;
import app.core.EmptyStateView;
import app.core.SleepAverageCalculator;
import app.core.SleepContentProviderManager;
import app.core.SleepEfficiencyRingView;
import app.core.SleepTimesBarView;
import app.core.SleepUtils;

public class InsightsTagsFragment extends BaseFragment implements TagTogglesFragment.TagToggleListener {
    @BindView(R.id.fragment_insights_tags_avg_sleep_efficiency)
    protected TextView avgSleepEfficiencyText;
    @BindView(R.id.fragment_insights_tags_avg_sleep_efficiency_view)
    protected SleepEfficiencyRingView avgSleepEfficiencyView;
    @BindView(R.id.fragment_insights_tags_avg_sleep_time)
    protected TextView avgSleepTimeText;
    @BindView(R.id.fragment_insights_tags_avg_sleep_time_view)
    protected SleepTimesBarView avgSleepTimeView;
    @BindView(R.id.fragment_insights_tags_content)
    ViewGroup content;
    @BindView(R.id.fragment_insights_tags_empty)
    EmptyStateView emptyView;
    @BindView(R.id.fragment_insights_tags_filtered_sleep_efficiency_difference)
    protected TextView filteredEfficiencyDifferenceText;
    @BindView(R.id.fragment_insights_tags_filtered_sleep_efficiency)
    protected TextView filteredEfficiencyText;
    @BindView(R.id.fragment_insights_tags_filtered_sleep_time_difference)
    protected TextView filteredTimeDifferenceText;
    @BindView(R.id.fragment_insights_tags_filtered_sleep_time)
    protected TextView filteredTimeText;
    @BindView(R.id.fragment_insights_tags_number_nights)
    protected TextView numberNightsText;
    @BindView(R.id.fragment_insights_tags_number_overall_nights)
    protected TextView numberOverallNightsText;
    private int efficiencyGreenColor;
    private int efficiencyRedColor;
    /**
     * Average efficiency, as a percentage, of nights with the selected tags; 0 stands for no data
     * and is shown as "-".
     */
    int filteredEfficiency;
    private long userId;
    long avgSleepTimeMillis;
    long filteredSleepTimeMillis;
    /**
     * Overall average efficiency as a whole percentage, e.g. 85; divided by 100 before it reaches
     * the ring view.
     */
    int avgEfficiency;
    private int numberFilteredNights;
    /**
     * Holds what getAllAvailableTags returns for the current selection, not the selection itself;
     * updateFilteredViews passes it to setEnabledTags.
     */
    private Set<SleepSessionAttributes.Tag> selectedTags;
    private TagTogglesFragment tagTogglesFragment;

    public static InsightsTagsFragment newInstance() {
        return new InsightsTagsFragment();
    }

    @Override
    protected View getRootView() {
        return null;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The lookup by tag comes first, so a child fragment the child FragmentManager restores
        // after recreation is reused instead of a second one being added.
        this.tagTogglesFragment = (TagTogglesFragment) getChildFragmentManager().findFragmentByTag("tagTogglesFragmentInsights");
        if (this.tagTogglesFragment == null) {
            this.tagTogglesFragment = TagTogglesFragment.newInstance();

            getChildFragmentManager().beginTransaction().replace(R.id.fragment_insights_tags_toggles_fragment_container, tagTogglesFragment, "tagTogglesFragmentInsights").commit();
        }
        // All later queries and summaries are scoped to this user id.
        this.userId = SleepUtils.getCurrentUserId();
        this.efficiencyGreenColor = getResources().getColor(R.color.efficiency_green);
        this.efficiencyRedColor = getResources().getColor(R.color.efficiency_red);
        // Without tagged sessions, the setup below is skipped, the empty view replaces the
        // content, and onTagsChanged is never wired up.
        if (SleepContentProviderManager.getInstance(getContext()).hasSleepSessionWithTags(this.userId)) {
            SleepAverageCalculator summary = SleepContentProviderManager.getInstance(getContext()).getSummary(this.userId);
            this.avgSleepTimeMillis = summary.averageDuration;
            this.avgEfficiency = summary.averageQuality;
            // With summary.count 12, the text is "/" followed by the plural resource formatted
            // with 12.
            this.numberOverallNightsText.setText("/" + getResources().getQuantityString(R.plurals.number_of_nights, summary.count, new Object[]{Integer.valueOf(summary.count)}));
            this.avgSleepTimeText.setText(getString(R.string.insights_avg_value, new Object[]{SleepUtils.formatDuration(getActivity(), this.avgSleepTimeMillis)}));
            // An average efficiency of 0 is treated as missing and shown as "-" rather than "0%".
            if (this.avgEfficiency > 0) {
                this.avgSleepEfficiencyText.setText(getString(R.string.insights_avg_value, new Object[]{this.avgEfficiency + getString(R.string.percent)}));
            } else {
                this.avgSleepEfficiencyText.setText(getString(R.string.insights_avg_value, new Object[]{"-"}));
            }
            this.tagTogglesFragment.setListener(this);
            List<SleepSessionAttributes.Tag> selectedTags = Converters.parseTags(getSleepSettings().insightsSelectedTags.get());
            // A null from parseTags becomes an empty list, so the checks below can call isEmpty on
            // it.
            if (selectedTags == null) {
                selectedTags = new ArrayList();
            }
            this.selectedTags = SleepContentProviderManager.getInstance(getContext()).getAllAvailableTags(this.userId, selectedTags);
            // If the saved selection yields no available tags, or nothing was saved, the selection
            // is rebuilt from scratch. It is rebuilt from an empty selection and then given the
            // first tag in natural sort order.
            if (this.selectedTags.isEmpty() || selectedTags.isEmpty()) {
                selectedTags.clear();
                this.selectedTags = SleepContentProviderManager.getInstance(getContext()).getAllAvailableTags(this.userId, selectedTags);
                ArrayList<SleepSessionAttributes.Tag> tmpAllTags = new ArrayList(this.selectedTags);
                Collections.sort(tmpAllTags);
                // With no tags available at all, the selection stays empty, and onTagsChanged then
                // hides the filtered values.
                if (this.selectedTags.size() > 0) {
                    selectedTags.add(tmpAllTags.get(0));
                }
            }
            // setSelectedTags must come before onTagsChanged, because onTagsChanged reads the
            // selection back from the toggles fragment.
            this.tagTogglesFragment.setSelectedTags(selectedTags);
            onTagsChanged();
            return;
        }
        this.emptyView.setVisibility(View.VISIBLE);
        this.content.setVisibility(View.GONE);
    }

    /**
     * Renders the fields onTagsChanged has just set, so it must only run after them; it recomputes
     * nothing from the database.
     */
    private void updateFilteredViews() {
        this.tagTogglesFragment.setEnabledTags(new ArrayList(this.selectedTags));
        this.avgSleepTimeView.setSleepTimes(this.avgSleepTimeMillis, this.filteredSleepTimeMillis);
        this.filteredTimeText.setText(SleepUtils.formatDuration(getActivity(), this.filteredSleepTimeMillis));
        // With an average of 7 h (25,200,000 ms) and a filtered value of 6 h 30 m (23,400,000 ms),
        // the difference is -1,800,000 ms. That is shown as "-" plus 30 minutes formatted, in red.
        long timeOfNightTimeDifference = this.filteredSleepTimeMillis - this.avgSleepTimeMillis;
        // A zero difference would get "-", but the check below hides any difference under one
        // minute anyway.
        String timeDifferenceSign = timeOfNightTimeDifference > 0 ? "+" : "-";
        this.filteredTimeDifferenceText.setTextColor(timeOfNightTimeDifference >= 0 ? this.efficiencyGreenColor : this.efficiencyRedColor);
        this.filteredTimeDifferenceText.setText(timeDifferenceSign + SleepUtils.formatDuration(getActivity(), Math.abs(timeOfNightTimeDifference)));
        // The text stays visible otherwise only because onTagsChanged resets it to visible before
        // each call when tags are selected.
        if (Math.abs(timeOfNightTimeDifference) < 60000 || this.filteredSleepTimeMillis == 0) {
            this.filteredTimeDifferenceText.setVisibility(View.INVISIBLE);
        }
        // Percentages become fractions for the ring view, e.g. 85 becomes 0.85.
        this.avgSleepEfficiencyView.setSleepEfficiencies(this.avgEfficiency / 100.0f, this.filteredEfficiency / 100.0f);
        if (this.filteredEfficiency > 0) {
            this.filteredEfficiencyText.setText(this.filteredEfficiency + getString(R.string.percent));
        } else {
            this.filteredEfficiencyText.setText("-");
        }
        int efficiencyDifference = this.filteredEfficiency - this.avgEfficiency;
        // A negative int already prints its own minus sign, so only "+" is added. For example, 78
        // against 85 gives "-7%" in red.
        String differenceSign = efficiencyDifference > 0 ? "+" : "";
        this.filteredEfficiencyDifferenceText.setTextColor(efficiencyDifference >= 0 ? this.efficiencyGreenColor : this.efficiencyRedColor);
        this.filteredEfficiencyDifferenceText.setText(differenceSign + efficiencyDifference + getString(R.string.percent));
        // 4 and 0 are View.INVISIBLE and View.VISIBLE; the difference is hidden when it is zero or
        // there is no filtered efficiency.
        this.filteredEfficiencyDifferenceText.setVisibility((efficiencyDifference == 0 || this.filteredEfficiency == 0) ? 4 : 0);
        this.numberNightsText.setText(this.numberFilteredNights + "");
    }

    @Override
    public void onTagsChanged() {
        // The toggles fragment holds the current selection; this field is derived from it.
        List<SleepSessionAttributes.Tag> selectedActiveTags = this.tagTogglesFragment.getSelectedTags();
        this.selectedTags = SleepContentProviderManager.getInstance(getContext()).getAllAvailableTags(this.userId, selectedActiveTags);
        // Saving the selection as a serialized string lets onViewCreated restore it through
        // parseTags on the next visit.
        getSleepSettings().insightsSelectedTags.set(Converters.serializeTags(selectedActiveTags));
        // INVISIBLE keeps the layout space while no tag is selected; the difference texts may be
        // hidden again inside updateFilteredViews.
        this.filteredEfficiencyText.setVisibility(selectedActiveTags.size() == 0 ? 4 : 0);
        this.filteredTimeText.setVisibility(selectedActiveTags.size() == 0 ? 4 : 0);
        this.filteredEfficiencyDifferenceText.setVisibility(selectedActiveTags.size() == 0 ? 4 : 0);
        this.filteredTimeDifferenceText.setVisibility(selectedActiveTags.size() == 0 ? 4 : 0);
        if (selectedActiveTags.size() > 0) {
            SleepAverageCalculator summary = SleepContentProviderManager.getInstance(getContext()).getInsightsSleepSessionsWithTags(this.userId, selectedActiveTags);
            this.filteredEfficiency = summary.averageQuality;
            this.filteredSleepTimeMillis = summary.averageDuration;
            this.numberFilteredNights = summary.count;
        } else {
            this.filteredEfficiency = 0;
            this.filteredSleepTimeMillis = 0;
            this.numberFilteredNights = 0;
        }
        updateFilteredViews();
    }
}
