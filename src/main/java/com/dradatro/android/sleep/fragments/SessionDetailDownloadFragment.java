/*
 * Plays a looping download animation while fetching one sleep session by sample id, then opens the
 * session detail screen or closes the activity. The video's first completion starts the network
 * request, guarded by loadStarted, and each completion restarts the video until finished is set.
 * The Retrofit callback uses the first resource of the response. A parsed sleep session is stored
 * and opened. A null parsed session closes the activity without a toast, and every other outcome
 * shows an error toast first.
 */
package com.dradatro.android.sleep.fragments;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;
import android.widget.VideoView;

import butterknife.BindView;

import com.dradatro.android.network.base.data.Resource;
import com.dradatro.android.network.sample.RtNetworkSample;
import com.dradatro.android.network.sample.data.base.SampleAttributes;
import com.dradatro.android.network.sample.data.base.SampleType;
import com.dradatro.android.network.sample.data.communication.IndexFilterParameters;
import com.dradatro.android.network.sample.data.communication.SampleStructure;
import com.dradatro.android.sleepbetter.lite.R;

import java.util.Collections;
import java.util.List;

import app.core.BaseFragment;
import app.core.Logger;
import app.core.SleepResultRegistry;
import app.core.SleepSessionTables;
import app.core.SleepUtils;
import app.core.UserProfile;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SessionDetailDownloadFragment extends BaseFragment {
    /**
     * Argument key under which newInstance stores the sample id.
     */
    public static final String SESSION_DETAIL_DOWNLOAD_FRAGMENT_SAMPLE_ID = "session_detail_download_fragment_sample_id";

    @BindView(R.id.fragment_session_detail_download_animation)
    VideoView animation;

    private String sampleId;
    private boolean loadStarted;
    private boolean finished;

    public static SessionDetailDownloadFragment newInstance(String sampleId) {
        Bundle bundle = new Bundle();
        bundle.putString(SESSION_DETAIL_DOWNLOAD_FRAGMENT_SAMPLE_ID, sampleId);

        SessionDetailDownloadFragment fragment = new SessionDetailDownloadFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        // Null when the argument is missing; loadSession checks it before any request.
        sampleId = getArguments().getString(SESSION_DETAIL_DOWNLOAD_FRAGMENT_SAMPLE_ID, null);

        setToolbarTitle(getString(R.string.sleep_session_downloading_text));

        // Points the VideoView at a raw resource of this app by package name and resource id.
        String vidAddress = "android.resource://" + getActivity().getPackageName() + "/" + R.raw.dlscreensession2;
        Uri vidUri = Uri.parse(vidAddress);
        animation.setVideoURI(vidUri);
        animation.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                // Guards against a prepare arriving after the fragment is detached or the view is
                // cleared.
                if (isAdded() && animation != null && mediaPlayer != null) {
                    animation.start();
                }
            }
        });

        animation.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                // finished stops the loop once any end path has run; loadStarted keeps the request
                // to one.
                if (isAdded() && animation != null && mediaPlayer != null && !finished) {
                    if(!loadStarted){
                        loadStarted = true;
                        loadSession();
                    }
                    animation.start();
                }
            }
        });

        return view;
    }

    private void loadSession() {
        // Without an id or a logged-in user no request is made and the screen closes with the
        // error.
        if(sampleId == null || !UserProfile.getInstance().isLoggedIn()) {
            showErrorAndFinish();
            return;
        }
        
        IndexFilterParameters params = new IndexFilterParameters();
        // Filters the index on this single sample id.
        params.setId(Collections.singletonList(sampleId));

        RtNetworkSample.getInstance().getIndexV2(SleepUtils.getCurrentUserId(), params.toMap(), null)
                .enqueue(new Callback<SampleStructure>() {

                    @Override
                    public void onResponse(Call<SampleStructure> call, Response<SampleStructure> response) {
                        if (response.isSuccessful()) {
                            SampleStructure sampleStructure = response.body();
                            if (sampleStructure != null) {
                                List<Resource<SampleAttributes>> resources = sampleStructure.getData();
                                // Only the first resource is used.
                                if (resources != null && !resources.isEmpty()) {
                                    Resource<SampleAttributes> sampleData = resources.get(0);
                                    if (SampleType.parse(sampleData) == SampleType.SLEEP_SESSION) {
                                        SleepSessionTables.SleepSession2 sleepSession = SleepSessionTables.SleepSession2.fromResource(sampleData);
                                        if (sleepSession != null) {
                                            // The session is stored under the resource's id before
                                            // goBack and opening the detail fragment.
                                            SleepResultRegistry.putSleepSession(sampleData.getId(), sleepSession);
                                            goBack();
                                            openFragment(SessionDetailFragment.newInstance(sampleId, false, sleepSession.manual, SleepUtils.getCreationApplication(sleepSession, getContext())));
                                        }
                                        else {
                                            finishActivity();
                                        }

                                        // Skips the shared error path below after any
                                        // sleep-session result.
                                        return;
                                    }
                                }
                            }
                        } else {
                            handleFailure();
                            return;
                        }
                        // Reached when the body, its data or the first resource's type does not
                        // give a sleep session.
                        showErrorAndFinish();
                    }

                    @Override
                    public void onFailure(Call<SampleStructure> call, Throwable t) {
                        handleFailure();
                    }

                    private void handleFailure() {
                        Logger.log("SessionDetailFragm", "failure request sleep session");
                        showErrorAndFinish();
                    }

                });
    }

    private void showErrorAndFinish() {
        // Set before the isAdded check, so the animation loop stops even when the fragment is
        // detached.
        finished = true;
        if(isAdded()) {
            Toast.makeText(getContext(), getResources().getString(R.string.deep_link_session_download_error), Toast.LENGTH_LONG).show();
            finishActivity();
        }
    }

    private void finishActivity() {
        finished = true;
        // finish is skipped when there is no activity or it is already finishing.
        if(getActivity() != null && !getActivity().isFinishing()) {
            getActivity().finish();
        }
    }
}
