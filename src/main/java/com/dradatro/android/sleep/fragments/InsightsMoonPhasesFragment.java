/*
 * Shows the moon phase insight tab. When the view is created it loads per-phase sleep session
 * stats for the current user, then either lists them through MoonInsightsListAdapter or shows an
 * empty state, with a hint when some phases have no data.
 */
package com.dradatro.android.sleep.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import app.core.BaseFragment;
import app.core.EmptyStateView;
import app.core.SleepContentProviderManager;
import app.core.SleepSessionSample;
import app.core.SleepUtils;
import butterknife.BindView;

import com.dradatro.android.network.sample.data.sleepsession.SleepSessionAttributes;
import com.dradatro.android.sleep.adapter.MoonInsightsListAdapter;
import com.dradatro.android.sleepbetter.lite.R;

import java.util.List;

public class InsightsMoonPhasesFragment extends BaseFragment {

    @BindView(R.id.fragment_insights_moon_phases_empty)
    EmptyStateView emptyView;

    @BindView(R.id.fragment_insights_moon_phases_list)
    ListView listView;

    @BindView(R.id.fragment_insights_moon_phases_hint)
    TextView hintText;

    private MoonInsightsListAdapter adapter;

    public static InsightsMoonPhasesFragment newInstance() {
        return new InsightsMoonPhasesFragment();
    }

    @Override
    protected View getRootView() {
        return null;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        long userId = SleepUtils.getCurrentUserId();
        List<SleepSessionSample> moonPhasesStats = SleepContentProviderManager.getInstance(getContext()).getMoonPhaseStats(userId);

        // A null result and an empty list both count as having no data.
        if (moonPhasesStats == null || moonPhasesStats.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
            // The hint shows only when fewer rows come back than MoonPhase has constants, so some
            // phase has no row; with one row per phase it is hidden.
            hintText.setVisibility(moonPhasesStats.size() < SleepSessionAttributes.MoonPhase.values().length ? View.VISIBLE : View.GONE);

            // The adapter is built from this one query result each time the view is created; this
            // class does not reload it when the data changes.
            adapter = new MoonInsightsListAdapter(getActivity(), moonPhasesStats);
            listView.setAdapter(adapter);
        }
    }
}
