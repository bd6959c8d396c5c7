/*
 * Binds a SettingsFragment's view fields and click handlers to views found under a given root
 * view, and later undoes that binding. The constructor looks up each required view by id and
 * assigns it into the fragment's fields. Each clickable row gets a DebouncingOnClickListener that
 * forwards to a fragment method, and that row is also kept in a private field here so unbind can
 * detach its listener. unbind clears the fragment's fields and every listener, and can succeed
 * only once per instance: a second call throws IllegalStateException.
 */
package com.dradatro.android.sleep.fragments.settings;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dradatro.android.sleepbetter.lite.R;

public class SettingsFragment_ViewBinding implements Unbinder {
  /**
   * Fragment being bound; unbind sets this to null, and a null here is how a second unbind is
   * detected.
   */
  private SettingsFragment target;

  /**
   * Clickable views are kept here rather than read back from the fragment because profile, privacy
   * and seven other rows have a click handler but no fragment field, and unbind needs a reference
   * to each one to remove its listener.
   */
  private View viewPartnerAccounts;

  private View viewWhatsNew;

  private View viewProfile;

  private View viewPrivacy;

  private View viewSocialSharing;

  private View viewCalibrationTest;

  private View viewTour;

  private View viewDradatro;

  private View viewTermsOfService;

  private View viewNotification;

  private View viewCrossPromo;

  /**
   * Must run on the UI thread. Each findRequired call throws if the id is absent under source, and
   * the quoted text names the field or method in that error, so a layout missing any of these ids
   * fails here instead of leaving a null field.
   */
  @UiThread
  public SettingsFragment_ViewBinding(final SettingsFragment target, View source) {
    this.target = target;

    // Reused for each clickable lookup; its value is copied into a retained field before the next
    // lookup overwrites it.
    View view;
    target.userProfileText = Utils.findRequiredViewAsType(source, R.id.fragment_settings_user_profile_text, "field 'userProfileText'", TextView.class);
    // Bound as a plain View with no cast, unlike the TextView fields around it.
    target.thresholdContainer = Utils.findRequiredView(source, R.id.fragment_settings_calibration_threshold, "field 'thresholdContainer'");
    target.thresholdSeekBar = Utils.findRequiredViewAsType(source, R.id.fragment_settings_calibration_threshold_seek_bar, "field 'thresholdSeekBar'", SeekBar.class);
    target.noiseThresholdValueTextView = Utils.findRequiredViewAsType(source, R.id.fragment_settings_calibration_threshold_value, "field 'noiseThresholdValueTextView'", TextView.class);
    target.socialSharingText = Utils.findRequiredViewAsType(source, R.id.fragment_settings_social_sharing_text, "field 'socialSharingText'", TextView.class);
    target.calibrationTestText = Utils.findRequiredViewAsType(source, R.id.fragment_settings_calibration_test_text, "field 'calibrationTestText'", TextView.class);
    target.tourText = Utils.findRequiredViewAsType(source, R.id.fragment_settings_tour_text, "field 'tourText'", TextView.class);
    target.dradatroText = Utils.findRequiredViewAsType(source, R.id.fragment_settings_dradatro_text, "field 'dradatroText'", TextView.class);
    target.moreAppsText = Utils.findRequiredViewAsType(source, R.id.fragment_settings_more_apps_text, "field 'moreAppsText'", TextView.class);
    // The partner accounts row is both a fragment field and a click target, so the same view goes
    // into the fragment and into viewPartnerAccounts.
    view = Utils.findRequiredView(source, R.id.fragment_settings_partner_accounts, "field 'partnerAccountsContainer' and method 'onPartnerAccountsClicked'");
    target.partnerAccountsContainer = view;
    viewPartnerAccounts = view;
    // Butter Knife's debouncing listener ignores a click that arrives before the previous click's
    // handling has been released on the main looper, so a quick double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Calls the constructor's final target parameter, not this.target, so nulling the field in
        // unbind does not stop it; only the listener removal there does.
        target.onPartnerAccountsClicked();
      }
    });
    target.parterAccountsText = Utils.findRequiredViewAsType(source, R.id.fragment_settings_partner_accounts_text, "field 'parterAccountsText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.fragment_settings_whats_new, "field 'whatsNewView' and method 'onWhatsNewClicked'");
    target.whatsNewView = view;
    viewWhatsNew = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onWhatsNewClicked();
      }
    });
    target.whatsNewText = Utils.findRequiredViewAsType(source, R.id.fragment_settings_whats_new_text, "field 'whatsNewText'", TextView.class);
    // The profile row is bound only for its click; the fragment keeps no reference to it.
    view = Utils.findRequiredView(source, R.id.fragment_settings_profile, "method 'onProfileClicked'");
    viewProfile = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onProfileClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_settings_privacy, "method 'onPrivacyClicked'");
    viewPrivacy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPrivacyClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_settings_social_sharing, "method 'onSocialSharingClicked'");
    viewSocialSharing = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSocialSharingClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_settings_calibration_test, "method 'onCalibrationTestClicked'");
    viewCalibrationTest = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCalibrationTestClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_settings_tour, "method 'onTourClicked'");
    viewTour = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTourClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_settings_dradatro, "method 'onDradatroClicked'");
    viewDradatro = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDradatroClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_settings_terms_of_service, "method 'onTermsOfServiceClicked'");
    viewTermsOfService = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTermsOfServiceClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_settings_notification, "method 'onPushNotificationClicked'");
    viewNotification = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPushNotificationClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_settings_cross_promo, "method 'onCrossPromoClicked'");
    viewCrossPromo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCrossPromoClicked();
      }
    });
  }

  /**
   * Order matters: target is copied to a local, checked, then cleared before anything else, so a
   * repeated call throws instead of clearing twice.
   */
  @Override
  @CallSuper
  public void unbind() {
    SettingsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fragment stops holding references to views that belong to the discarded layout.
    target.userProfileText = null;
    target.thresholdContainer = null;
    target.thresholdSeekBar = null;
    target.noiseThresholdValueTextView = null;
    target.socialSharingText = null;
    target.calibrationTestText = null;
    target.tourText = null;
    target.dradatroText = null;
    target.moreAppsText = null;
    target.partnerAccountsContainer = null;
    target.parterAccountsText = null;
    target.whatsNewView = null;
    target.whatsNewText = null;

    // All eleven retained views are non-null here because the constructor assigns every one of
    // them before it can return.
    viewPartnerAccounts.setOnClickListener(null);
    viewPartnerAccounts = null;
    viewWhatsNew.setOnClickListener(null);
    viewWhatsNew = null;
    viewProfile.setOnClickListener(null);
    viewProfile = null;
    viewPrivacy.setOnClickListener(null);
    viewPrivacy = null;
    viewSocialSharing.setOnClickListener(null);
    viewSocialSharing = null;
    viewCalibrationTest.setOnClickListener(null);
    viewCalibrationTest = null;
    viewTour.setOnClickListener(null);
    viewTour = null;
    viewDradatro.setOnClickListener(null);
    viewDradatro = null;
    viewTermsOfService.setOnClickListener(null);
    viewTermsOfService = null;
    viewNotification.setOnClickListener(null);
    viewNotification = null;
    viewCrossPromo.setOnClickListener(null);
    viewCrossPromo = null;
  }
}
