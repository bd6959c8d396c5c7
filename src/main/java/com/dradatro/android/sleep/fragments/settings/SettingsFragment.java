/*
 * Main settings screen. onViewCreated styles the rows, records whether the user is logged in,
 * hides rows that do not apply and logs a screen view. Each click handler then opens a
 * sub-fragment, a separate activity or the calibration dialog. As a SeekBar listener, the fragment
 * turns slider progress into a noise threshold and stores it in settings. As a calibration
 * listener, it pushes a calibrated threshold back onto the slider and its label.
 */
package com.dradatro.android.sleep.fragments.settings;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dradatro.android.common.ProjectConfiguration;
import com.dradatro.android.common.fragments.settings.PartnerPreferenceFragment;
import com.dradatro.android.sleep.fragments.CrossPromoFragment;
import com.dradatro.android.sleep.view.CalibrationDialog;
import com.dradatro.android.sleepbetter.lite.R;

import java.util.List;

import app.core.AnalyticsTracker;
import app.core.BaseFragment;
import app.core.LoginCompatUtil;
import app.core.PrivacySettingsActivity;
import app.core.PushNotificationSettingsActivity;
import app.core.SingleFragmentActivity;
import app.core.SleepMainActivity;
import app.core.SleepUtils;
import app.core.TermsOfServiceActivity;
import app.core.TourActivity;
import app.core.UserProfile;
import com.dradatro.android.common.ui.activities.WhatsNewActivity;
import com.dradatro.android.common.viewmodel.WhatsNewViewModel;

/**
 * Progress and threshold share one fixed scale of 100000 steps per unit, used in both directions
 * below.
 */
public class SettingsFragment extends BaseFragment implements SeekBar.OnSeekBarChangeListener, CalibrationDialog.OnCalibrationListener {
    @BindView(R.id.fragment_settings_social_sharing_text)
    TextView socialSharingText;

    @BindView(R.id.fragment_settings_calibration_test_text)
    TextView calibrationTestText;

    @BindView(R.id.fragment_settings_tour_text)
    TextView tourText;

    @BindView(R.id.fragment_settings_dradatro_text)
    TextView dradatroText;

    @BindView(R.id.fragment_settings_user_profile_text)
    TextView userProfileText;

    @BindView(R.id.fragment_settings_calibration_threshold)
    View thresholdContainer;

    @BindView(R.id.fragment_settings_calibration_threshold_seek_bar)
    SeekBar thresholdSeekBar;

    @BindView(R.id.fragment_settings_calibration_threshold_value)
    TextView noiseThresholdValueTextView;

    @BindView(R.id.fragment_settings_more_apps_text)
    TextView moreAppsText;

    @BindView(R.id.fragment_settings_whats_new)
    View whatsNewView;

    @BindView(R.id.fragment_settings_whats_new_text)
    TextView whatsNewText;

    @BindView(R.id.fragment_settings_partner_accounts)
    protected View partnerAccountsContainer;

    @BindView(R.id.fragment_settings_partner_accounts_text)
    protected TextView parterAccountsText;

    /**
     * Snapshot of login state taken in onViewCreated. onProfileClicked relies on it, so a login or
     * logout while this view exists is seen only after the view is recreated.
     */
    private boolean loggedIn;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.setToolbarTitle(R.string.settings);
        showToolbarBackground(0L, 0L);
        showNavigationBar(0L, 0L);

        SleepUtils.applyMediumFont(userProfileText);
        SleepUtils.applyMediumFont(socialSharingText);
        SleepUtils.applyMediumFont(calibrationTestText);
        SleepUtils.applyMediumFont(tourText);
        SleepUtils.applyMediumFont(dradatroText);
        SleepUtils.applyMediumFont(moreAppsText);
        SleepUtils.applyMediumFont(whatsNewText);
        SleepUtils.applyMediumFont(parterAccountsText);

        loggedIn = UserProfile.getInstance().isLoggedIn();

        if (!loggedIn) {
            // Logged-out users see the login label on the profile row, which matches the login
            // branch in onProfileClicked.
            userProfileText.setText(getString(R.string.login));
        }
        List<WhatsNewViewModel> helpMenuItems = LoginCompatUtil.getMenuItems();
        // The row is hidden when the item list is null or empty; checking whatsNewView for null
        // first avoids a failing call when that view is absent.
        if (whatsNewView != null && (helpMenuItems == null || helpMenuItems.isEmpty())) {
            whatsNewView.setVisibility(View.GONE);
        }

        // The threshold slider container is hidden on every view creation, whatever the login or
        // calibration state.
        thresholdContainer.setVisibility(View.GONE);
        // partner accounts are only offered to logged-in users where Docomo is supported
        if (UserProfile.getInstance().isLoggedIn() && ProjectConfiguration.getInstance().isDocomoSupported(getActivity())) {
            // Login state is queried afresh here rather than read from loggedIn; both conditions
            // must hold for the row to show.
            partnerAccountsContainer.setVisibility(View.VISIBLE);
        } else {
            partnerAccountsContainer.setVisibility(View.GONE);
        }
        AnalyticsTracker.getInstance().trackScreen(getActivity(), "settings");

    }


    @OnClick(R.id.fragment_settings_user_profile)
    public void onProfileClicked() {
        if (loggedIn) {
            openFragment(UserProfileFragment.newInstance());
        } else {
            SleepMainActivity.startForLogin(getActivity());
        }
    }


    @OnClick(R.id.fragment_settings_privacy)
    public void onPrivacyClicked() {
        String[] filters = {"privacy_profile_data"};
        Activity context = getActivity();
        // getActivity returns null once the fragment is detached, and a finishing activity is also
        // skipped, so a late tap does nothing.
        if (context != null && !context.isFinishing()) {
            Intent intent = new Intent(getActivity(), PrivacySettingsActivity.class);
            intent.putExtra("privacyFilter", filters);
            startActivity(intent);
        }
    }

    @OnClick(R.id.fragment_settings_social_sharing)
    public void onSocialSharingClicked() {
        openFragment(SocialSharingSettingsFragment.newInstance());
    }

    @OnClick(R.id.fragment_settings_partner_accounts)
    public void onPartnerAccountsClicked() {
        openFragment(PartnerPreferenceFragment.newInstance());
    }

    @OnClick(R.id.fragment_settings_calibration_test)
    public void onCalibrationTestClicked() {
        // The child fragment manager ties the dialog to this fragment's lifecycle, and the tag
        // identifies it within that manager.
        CalibrationDialog.newInstance().show(getChildFragmentManager(), "tagCalibrationTest");
    }

    @OnClick(R.id.fragment_settings_tour)
    public void onTourClicked() {
        startActivity(new Intent(getActivity(), TourActivity.class));
    }

    @OnClick(R.id.fragment_settings_dradatro)
    public void onDradatroClicked() {
        openFragment(DradatroSettingsFragment.newInstance());
    }

    @OnClick(R.id.fragment_settings_terms_of_service)
    public void onTermsOfServiceClicked() {
        Activity activity = getActivity();
        if (activity != null && !activity.isFinishing()) {
            Intent intent = new Intent(activity, TermsOfServiceActivity.class);
            intent.putExtra("extra_accept_required", false);
            activity.startActivity(intent);
        }
    }

    @OnClick(R.id.fragment_settings_push_notifications)
    public void onPushNotificationClicked() {
        Activity context = getActivity();
        if (context != null && !context.isFinishing()) {
            Intent intent = new Intent(context, PushNotificationSettingsActivity.class);
            context.startActivity(intent);
        }
    }

    @OnClick(R.id.fragment_settings_more_apps)
    public void onCrossPromoClicked() {
        startActivity(SingleFragmentActivity.createIntent(getActivity(), CrossPromoFragment.class, "settings"));
    }

    @OnClick(R.id.fragment_settings_whats_new)
    public void onWhatsNewClicked() {
        startActivity(new Intent(getActivity(), WhatsNewActivity.class));
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Converts slider steps to a threshold by dividing by 100000: progress 2500 gives 0.025,
        // which the five-decimal format shows as 0.02500.
        float manualNoise = ((float) progress / 100000f);
        // String.format without a locale uses the device default, so some locales show a comma as
        // the decimal separator.
        String autoNoiseText = String.format("%.5f", manualNoise);

        noiseThresholdValueTextView.setText(autoNoiseText);
        noiseThresholdValueTextView.setVisibility(manualNoise < 0 ? View.INVISIBLE : View.VISIBLE);
        // Every progress change is written to settings, whether it came from the user or from
        // code, because fromUser is not checked.
        getSettings().sleepAlgorithmNoiseThreshold.set(manualNoise);
    }

    @Override
    public void onCalibrated(float noiseThreshold) {
        // Inverse of onProgressChanged: a threshold of 0.0125 becomes progress 1250 after rounding
        // to the nearest step. Precision finer than five decimals is lost.
        int progress = Math.round(100000 * noiseThreshold);
        thresholdSeekBar.setProgress(progress);

        String autoNoiseText = String.format("%.5f", noiseThreshold);
        noiseThresholdValueTextView.setText(autoNoiseText);
        noiseThresholdValueTextView.setVisibility(noiseThreshold < 0 ? View.INVISIBLE : View.VISIBLE);
    }

    @Override
    public void onCalibrationCancelled() {

    }
}
