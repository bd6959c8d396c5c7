/*
 * Session detail screen that hides the container holding the time-to-fall-asleep and tracking
 * source rows once the shared view setup has run.
 */
package com.dradatro.android.sleep.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.dradatro.android.sleepbetter.lite.R;

public class SessionDetailManualFragment extends SessionDetailFragment {

    @BindView(R.id.fragment_session_detail_time_fall_asleep_and_tracking_source_container)
    View timeFallAsleepContainer;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        // The field is assigned by the binding, so this must follow super.onCreateView; GONE also
        // removes the container's space from the layout.
        timeFallAsleepContainer.setVisibility(View.GONE);
        return v;
    }

}
