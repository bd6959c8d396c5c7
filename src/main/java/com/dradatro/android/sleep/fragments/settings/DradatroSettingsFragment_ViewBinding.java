/*
 * Connects the settings layout to a DradatroSettingsFragment. Each of the seven rows is one view
 * that serves both as a TextView field on the fragment and as its click target. The constructor
 * finds each view once, casts it into the fragment field, and sets a debounced listener that calls
 * the matching handler. The same references are kept here so unbind can null the fragment fields
 * and remove every listener, after which this instance cannot be reused.
 */
package com.dradatro.android.sleep.fragments.settings;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dradatro.android.sleepbetter.lite.R;

public class DradatroSettingsFragment_ViewBinding implements Unbinder {
    /**
     * Non-null exactly between construction and unbind; unbind uses it to detect a repeated call.
     */
    private DradatroSettingsFragment fragment;
    /**
     * Each of these holds the same view object the matching fragment field points to. It is kept
     * here because unbind must still reach the view after the fragment field has been nulled.
     */
    private View likeDradatroButton;
    private View fitnessVideosButton;
    private View supportButton;
    private View rateButton;
    private View aboutButton;
    private View sendLogsButton;
    private View promoCodeButton;

    @UiThread
    public DradatroSettingsFragment_ViewBinding(final DradatroSettingsFragment fragment, View view) {
        this.fragment = fragment;
        // The description names both the field and the handler, so if the id is missing from the
        // layout the IllegalStateException shows which binding broke.
        this.likeDradatroButton = Utils.findRequiredView(view, R.id.fragment_settings_dradatro_like_dradatro, "field 'likeDradatroText' and method 'onLikeDradatroClicked'");
        // castView reuses the view found above instead of doing a second lookup, and throws if
        // that view is not a TextView.
        fragment.likeDradatroText =Utils.castView(likeDradatroButton,R.id.fragment_settings_dradatro_like_dradatro,"field 'likeDradatroText'",TextView.class);
        // Debounced so that rapid repeat taps push the follow screen only once.
        likeDradatroButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                fragment.onLikeDradatroClicked();
            }
        });
        this.fitnessVideosButton = Utils.findRequiredView(view, R.id.fragment_settings_dradatro_fitness_videos, "field 'fitnessVideosText' and method 'onFitnessVideosClicked'");
        fragment.fitnessVideosText = Utils.castView(fitnessVideosButton, R.id.fragment_settings_dradatro_fitness_videos, "field 'fitnessVideosText'", TextView.class);
        fitnessVideosButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                fragment.onFitnessVideosClicked();
            }
        });
        this.supportButton = Utils.findRequiredView(view, R.id.fragment_settings_dradatro_support, "field 'supportText' and method 'onSupportClicked'");
        fragment.supportText = Utils.castView(supportButton, R.id.fragment_settings_dradatro_support, "field 'supportText'", TextView.class);
        supportButton .setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                fragment.onSupportClicked();
            }
        });
        this.rateButton = Utils.findRequiredView(view, R.id.fragment_settings_dradatro_rate, "field 'rateText' and method 'onRateSleepBetter'");
        fragment.rateText = Utils.castView(rateButton, R.id.fragment_settings_dradatro_rate, "field 'rateText'", TextView.class);
        rateButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                fragment.onRateSleepBetter();
            }
        });
        this.aboutButton = Utils.findRequiredView(view, R.id.fragment_settings_dradatro_about, "field 'aboutText' and method 'onAboutClicked'");
        fragment.aboutText = Utils.castView(aboutButton, R.id.fragment_settings_dradatro_about , "field 'aboutText'", TextView.class);
        aboutButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                fragment.onAboutClicked();
            }
        });
        this.sendLogsButton = Utils.findRequiredView(view, R.id.fragment_settings_dradatro_send_logs, "field 'sendLogsText' and method 'onSendLogsClicked'");
        fragment.sendLogsText = Utils.castView(sendLogsButton, R.id.fragment_settings_dradatro_send_logs, "field 'sendLogsText'", TextView.class);
        sendLogsButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                fragment.onSendLogsClicked();
            }
        });
        // The row is bound even when the fragment later hides it; a view set to GONE keeps its
        // listener but receives no taps.
        this.promoCodeButton = Utils.findRequiredView(view, R.id.fragment_settings_dradatro_promo_code, "field 'promoCode' and method 'onPromoCodeClicked'");
        fragment.promoCode = Utils.castView(promoCodeButton, R.id.fragment_settings_dradatro_promo_code, "field 'promoCode'", TextView.class);
        promoCodeButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                fragment.onPromoCodeClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        DradatroSettingsFragment target = this.fragment;
        // Throws on a second unbind because the first one cleared the fragment reference.
        if(target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.fragment = null;
        // Nulling the fragment's fields releases its references into the view tree, so the
        // fragment does not keep a destroyed layout alive.
        target.likeDradatroText = null;
        target.fitnessVideosText = null;
        target.supportText = null;
        target.rateText = null;
        target.aboutText = null;
        target.sendLogsText = null;
        target.promoCode = null;
        // Each anonymous listener captures the fragment, so removing it breaks the
        // view-to-fragment link.
        this.likeDradatroButton.setOnClickListener(null);
        this.likeDradatroButton = null;
        this.fitnessVideosButton.setOnClickListener(null);
        this.fitnessVideosButton = null;
        this.supportButton.setOnClickListener(null);
        this.supportButton = null;
        this.rateButton.setOnClickListener(null);
        this.rateButton = null;
        this.aboutButton.setOnClickListener(null);
        this.aboutButton = null;
        this.sendLogsButton.setOnClickListener(null);
        this.sendLogsButton = null;
        this.promoCodeButton.setOnClickListener(null);
        this.promoCodeButton= null;
    }
}
