/*
 * Session detail screen that makes the tracking source container visible after the shared
 * SleepBetter setup has run.
 */
package com.dradatro.android.sleep.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.dradatro.android.sleepbetter.lite.R;

public class SessionDetailWearableFragment extends SessionDetailSleepBetterFragment {

    @BindView(R.id.fragment_session_detail_tracking_source_container)
    View trackingSourceContainer;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        // The field is assigned by the binding, so this must follow super.onCreateView; it shows
        // the container whatever state the shared setup left it in.
        trackingSourceContainer.setVisibility(View.VISIBLE);
        return v;
    }
}
