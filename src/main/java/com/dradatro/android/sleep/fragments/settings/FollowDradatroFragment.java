/*
 * Screen of social follow links. onViewCreated sets the toolbar, styles the three labels and logs
 * a screen view. Each click handler passes the host activity to SocialMediaLinks. The labels and
 * the clickable views are separate elements, and FollowDradatroFragment_ViewBinding wires both.
 */
package com.dradatro.android.sleep.fragments.settings;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dradatro.android.sleepbetter.lite.R;

import app.core.AnalyticsTracker;
import app.core.BaseFragment;
import app.core.SleepUtils;
import app.core.SocialMediaLinks;

public class FollowDradatroFragment extends BaseFragment {
    @BindView(R.id.fragment_follow_dradatro_gplus_text)
    TextView gPlusText;
    @BindView(R.id.fragment_follow_dradatro_facebook_text)
    TextView facebookText;
    @BindView(R.id.fragment_follow_dradatro_twitter_text)
    TextView twitterText;

    public static FollowDradatroFragment newInstance() {
        return new FollowDradatroFragment();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setToolbarTitle(R.string.so_you_like_dradatro);
        showToolbarBackground(0L, 0L);
        SleepUtils.applyMediumFont(gPlusText);
        SleepUtils.applyMediumFont(facebookText);
        SleepUtils.applyMediumFont(twitterText);

        AnalyticsTracker.getInstance().trackScreen(getActivity(), "settings_like_dradatro");
    }

    /**
     * The click id differs from the label id bound above, so the clickable view is a separate
     * element from the styled label.
     */
    @OnClick(R.id.fragment_follow_dradatro_gplus)
    public void onFollowGplusClicked() {
        SocialMediaLinks.openGplus(getActivity());
    }

    @OnClick(R.id.fragment_follow_dradatro_facebook)
    public void onFollowFacebookClicked() {
        SocialMediaLinks.openFacebook(getActivity());
    }

    @OnClick(R.id.fragment_follow_dradatro_twitter)
    public void onFollowTwitterClicked() {
        SocialMediaLinks.openTwitter(getActivity());
    }
}
