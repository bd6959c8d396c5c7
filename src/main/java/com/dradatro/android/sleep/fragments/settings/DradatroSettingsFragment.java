/*
 * Settings sub-screen that lists account and app links. onViewCreated styles every row, sets the
 * toolbar and logs a screen view. Each click handler pushes another settings fragment, opens an
 * external page or the store listing, exports logs, or starts the promo code flow. The promo code
 * row is hidden whenever PromotionHelper reports a redeemed code; this is checked both when the
 * view is created and after the promo dialog closes. DradatroSettingsFragment_ViewBinding assigns
 * the annotated fields and routes clicks to the handlers here.
 */
package com.dradatro.android.sleep.fragments.settings;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dradatro.android.sleepbetter.lite.R;

import app.core.AdsInitializer;
import app.core.AnalyticsTracker;
import app.core.BaseFragment;
import app.core.BaseSettings;
import app.core.ErrorDialogs;
import app.core.LoginCompatUtil;
import app.core.PromoCodeDialog;
import app.core.PromotionHelper;
import app.core.SleepUtils;
import app.core.UserHelper;
import app.core.UserProfile;

public class DradatroSettingsFragment extends BaseFragment {
    /**
     * Package-private rather than private because the binding class in this package assigns these
     * fields directly.
     */
    @BindView(R.id.fragment_settings_dradatro_like_dradatro)
    TextView likeDradatroText;
    @BindView(R.id.fragment_settings_dradatro_fitness_videos)
    TextView fitnessVideosText;
    @BindView(R.id.fragment_settings_dradatro_support)
    TextView supportText;
    @BindView(R.id.fragment_settings_dradatro_rate)
    TextView rateText;
    @BindView(R.id.fragment_settings_dradatro_about)
    TextView aboutText;
    @BindView(R.id.fragment_settings_dradatro_send_logs)
    TextView sendLogsText;
    @BindView(R.id.fragment_settings_dradatro_promo_code)
    TextView promoCode;

    public static DradatroSettingsFragment newInstance() {
        return new DradatroSettingsFragment();
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A user who has already redeemed a code never sees the row when returning to this screen.
        if (PromotionHelper.getInstance(getActivity()).hasRedeemedPromoCode()) {
            promoCode.setVisibility(View.GONE);
        }
        this.setToolbarTitle(R.string.dradatro);
        showToolbarBackground(0L, 0L);

        SleepUtils.applyMediumFont(likeDradatroText);
        SleepUtils.applyMediumFont(fitnessVideosText);
        SleepUtils.applyMediumFont(supportText);
        SleepUtils.applyMediumFont(rateText);
        SleepUtils.applyMediumFont(aboutText);
        SleepUtils.applyMediumFont(sendLogsText);
        SleepUtils.applyMediumFont(promoCode);

        AnalyticsTracker.getInstance().trackScreen(getActivity(), "settings_dradatro");
        // The log export row is hidden on every view creation, after it has been styled like the
        // others.
        sendLogsText.setVisibility(View.GONE);
    }


    @OnClick(R.id.fragment_settings_dradatro_like_dradatro)
    public void onLikeDradatroClicked() {
        openFragment(FollowDradatroFragment.newInstance());
    }


    @OnClick(R.id.fragment_settings_dradatro_fitness_videos)
    public void onFitnessVideosClicked() {
        // A generic VIEW intent lets the system pick whichever installed app or browser handles
        // the link.
        startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://www.youtube.com/user/exampleFitness")));
    }


    @OnClick(R.id.fragment_settings_dradatro_send_logs)
    public void onSendLogsClicked() {
        AdsInitializer.getInstance().exportLogs(getActivity(), "User request");
    }

    @OnClick(R.id.fragment_settings_dradatro_promo_code)
    public void onPromoCodeClicked() {
        showPromoCodeDialog();
    }


    @OnClick(R.id.fragment_settings_dradatro_support)
    public void onSupportClicked() {
        // The support visit is tracked under its own screen name before the external page opens.
        AnalyticsTracker.getInstance().trackScreen(this.getActivity(), "settings_support");
        startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://help.vendor.example/hc/sections/200677641")));
    }


    @OnClick(R.id.fragment_settings_dradatro_about)
    public void onAboutClicked() {
        openFragment(AboutFragment.newInstance());
    }

    @OnClick(R.id.fragment_settings_dradatro_rate)
    public void onRateSleepBetter() {
        SleepUtils.openStorePage(getActivity());
    }

    private void showPromoCodeDialog() {
        // The login prompt appears only when the user is logged out and the remote flag requires
        // login. A logged-in user, or any user while the flag is false, goes straight to the code
        // entry dialog.
        if (!UserProfile.getInstance().isLoggedIn() && BaseSettings.getRemoteConfig().loginRequiredForPromoCode.get()) {
            android.app.AlertDialog dialog = new android.app.AlertDialog.Builder(getActivity()).setTitle(getActivity().getString(R.string.login)).setMessage(getActivity().getString(R.string.login_first)).setPositiveButton(getActivity().getString(R.string.login), new android.content.DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                    new UserHelper().logout(getActivity());
                    // The login screen is started from the host activity, so its result for
                    // request code 200 goes to the activity's onActivityResult, not to this
                    // fragment.
                    getActivity().startActivityForResult(LoginCompatUtil.createStartIntent(getActivity()), 200);
                }
            }).setNegativeButton(getActivity().getString(R.string.cancel), new android.content.DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                }
            }).setCancelable(true).create();
            ErrorDialogs.showDialog(getActivity(), dialog);
        } else {
            PromoCodeDialog promoCodeDialog = new PromoCodeDialog(getActivity());
            // Rechecked on dismiss so the row disappears right after a successful redemption
            // without recreating the view. A dialog closed without a redemption leaves the row
            // visible.
            promoCodeDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    if (PromotionHelper.getInstance(getActivity()).hasRedeemedPromoCode()) {
                        promoCode.setVisibility(View.GONE);
                    }
                }
            });
            promoCodeDialog.show();
        }
    }
}
