/*
 * Runs the social-sharing settings screen. It shows the Facebook and Twitter connection state,
 * whether Google+ is installed, and an auto-share switch kept in stored settings. onViewCreated
 * applies fonts, loads the saved auto-share flag, creates the Twitter manager, resolves two label
 * colours, then calls the three update methods, which set each button's text and colour from
 * current state. Clicks need a network connection: disconnecting is immediate and refreshes the
 * button at once, while connecting is asynchronous and its callback refreshes the button or
 * reports an error on the UI thread. twitterManager and the colours are first set in
 * onViewCreated, so the update and click methods rely on it having run.
 */
package com.dradatro.android.sleep.fragments.settings;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.dradatro.android.interfaces.FacebookLoginListener;
import com.dradatro.android.sleepbetter.lite.R;

import app.core.AnalyticsTracker;
import app.core.BaseFragment;
import app.core.ErrorDialogs;
import app.core.FacebookHelper2;
import app.core.GooglePlusUtil;
import app.core.Logger;
import app.core.NetworkUtils;
import app.core.SettingsHolder;
import app.core.SleepUtils;
import app.core.TwitterApi;
import app.core.TwitterManager;
import app.core.TwitterManagerFactory;
import app.core.UserProfile;

public class SocialSharingSettingsFragment extends BaseFragment {
    @BindView(R.id.fragment_social_sharing_settings_facebook)
    TextView facebookButton;
    @BindView(R.id.fragment_social_sharing_settings_twitter)
    TextView twitterButton;
    @BindView(R.id.fragment_social_sharing_settings_auto_share)
    SwitchCompat autoShareSwitch;

    @BindView(R.id.fragment_social_sharing_settings_gplus)
    TextView gPlusButton;
    @BindView(R.id.fragment_social_sharing_settings_gplus_text)
    TextView gPlusText;

    @BindView(R.id.fragment_social_sharing_settings_facebook_text)
    TextView facebookText;
    @BindView(R.id.fragment_social_sharing_settings_twitter_text)
    TextView twitterText;
    /**
     * Created in onViewCreated; updateTwitterButton and onTwitterClicked dereference it, so they
     * must not run before that.
     */
    private TwitterManager twitterManager;
    /**
     * Accent marks an action still available (connect, install); the softer white marks a state
     * already reached (connected, installed).
     */
    private int accentColor;
    private int whiteColor;
    /**
     * Login results may arrive off the UI thread, so each handler posts its UI work through
     * runOnUiThread and skips it when the fragment has no activity or the activity is finishing.
     */
    private final FacebookLoginListener facebookLoginListener = new FacebookLoginListener() {
        @Override
        public void onLoginSucceeded(String facebookUserId, long loginExpires) {
            Activity activity = getActivity();
            if (activity != null && !activity.isFinishing()) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        updateFacebookButton();
                    }
                });
            }
        }

        @Override
        public void onLoginFailed(boolean isCanceled, Exception e) {
            // A cancelled login shows nothing; only a real failure shows the login error dialog.
            if (!isCanceled) {
                Activity activity = getActivity();
                if (activity != null && !activity.isFinishing()) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ErrorDialogs.showLoginErrorDialog(getActivity());
                        }
                    });
                }
            }
        }
    };
    /**
     * Same pattern as the Facebook listener, but the failure branch checks the activity again
     * inside the runnable, because the fragment can detach between posting and running.
     */
    private final TwitterManager.LoginCallback twitterCallback = new TwitterManager.LoginCallback() {
        @Override
        public void onSuccess(String userName) {
            Activity activity = getActivity();
            if (activity != null && !activity.isFinishing()) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        updateTwitterButton();
                    }
                });
            }
        }

        @Override
        public void onFailure(boolean isCanceled, String error) {
            if (!isCanceled) {
                // The failure is logged even when no activity is left to show the toast.
                Logger.log("com.dradatro.android.sleep.lite", "Twitter connection failed: " + error);
                Activity activity = getActivity();
                if (activity != null && !activity.isFinishing()) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Activity activity = getActivity();
                            if (activity != null && !activity.isFinishing()) {
                                Toast.makeText(activity, R.string.error_twitter_not_available, Toast.LENGTH_LONG).show();
                            }
                        }
                    });
                }
            }
        }
    };

    public static SocialSharingSettingsFragment newInstance() {
        return new SocialSharingSettingsFragment();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setToolbarTitle(R.string.social_sharing);
        showToolbarBackground(0L, 0L);
        SleepUtils.applyMediumFont(gPlusText);
        SleepUtils.applyMediumFont(facebookText);
        SleepUtils.applyMediumFont(twitterText);
        // shareSleepSessions holds a Boolean that is unboxed here, so a null stored value would
        // throw.
        autoShareSwitch.setChecked(SettingsHolder.getSettings().shareSleepSessions.get().booleanValue());
        // Must come before updateTwitterButton below, which reads twitterManager.
        twitterManager = TwitterManagerFactory.create(getActivity());
        // Both colours are resolved before the update calls; until then both fields are 0.
        accentColor = getResources().getColor(R.color.accent);
        whiteColor = getResources().getColor(R.color.white_softer);
        updateGPlusButton();
        updateFacebookButton();
        updateTwitterButton();
        AnalyticsTracker.getInstance().trackScreen(getActivity(), "settings_social_sharing");
    }

    private void updateGPlusButton() {
        // Not installed shows Install in accent colour; installed shows Installed in white.
        if (!GooglePlusUtil.isGooglePlusInstalled(getActivity())) {
            gPlusButton.setText(R.string.install);
            gPlusButton.setTextColor(accentColor);
        } else {
            gPlusButton.setText(R.string.installed);
            gPlusButton.setTextColor(whiteColor);
        }
    }

    private void updateFacebookButton() {
        // A valid session shows Disconnect in white; no session shows Connect in accent colour.
        if (UserProfile.getInstance().hasValidFacebookSession(getActivity())) {
            facebookButton.setText(R.string.disconnect);
            facebookButton.setTextColor(whiteColor);
        } else {
            facebookButton.setText(R.string.connect);
            facebookButton.setTextColor(accentColor);
        }

    }

    private void updateTwitterButton() {
        if (twitterManager.isLoggedIn()) {
            twitterButton.setText(R.string.disconnect);
            twitterButton.setTextColor(whiteColor);
        } else {
            twitterButton.setText(R.string.connect);
            twitterButton.setTextColor(accentColor);
        }
    }

    @OnClick({R.id.fragment_social_sharing_settings_facebook})
    public void onFacebookClicked() {
        // The network check guards both directions, so even disconnecting is refused offline with
        // a short toast.
        if (NetworkUtils.isConnected(getActivity())) {
            if (UserProfile.getInstance().hasValidFacebookSession(getActivity())) {
                // Logout is treated as synchronous: the button is refreshed right away instead of
                // through a callback.
                FacebookHelper2.get(getActivity()).logout();
                updateFacebookButton();
            } else if (!getActivity().isFinishing()) {
                FacebookHelper2.get(getActivity()).authorize(getActivity(), facebookLoginListener);
            }
        } else {
            Toast.makeText(getActivity(), R.string.no_network, Toast.LENGTH_SHORT).show();
        }
    }

    @OnClick({R.id.fragment_social_sharing_settings_twitter})
    public void onTwitterClicked() {
        if (NetworkUtils.isConnected(getActivity())) {
            if (twitterManager.isLoggedIn()) {
                twitterManager.logout();
                updateTwitterButton();
            } else {
                // The callback is registered before login starts, so the outcome reaches
                // updateTwitterButton or the error toast.
                twitterManager.addCallback(twitterCallback);
                twitterManager.login(getActivity());
            }
        } else {
            Toast.makeText(getActivity(), R.string.no_network, Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Bound as a click, and a CompoundButton toggles itself before running its click listener, so
     * isChecked already holds the new state that gets stored.
     */
    @OnClick({R.id.fragment_social_sharing_settings_auto_share})
    protected void onAutoShareSwitchToggled() {
        SettingsHolder.getSettings().shareSleepSessions.set(Boolean.valueOf(autoShareSwitch.isChecked()));
    }
}
