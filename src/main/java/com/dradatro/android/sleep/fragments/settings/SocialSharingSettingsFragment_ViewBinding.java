/*
 * Binds the social-sharing fragment's views. It finds three text views directly, and three
 * clickable views (Facebook, Twitter, auto-share) that are looked up once, cast to their field
 * type and stored. Each clickable view gets a debounced click listener that calls the matching
 * fragment method. unbind clears all seven fragment fields and the three listeners, and a second
 * call throws IllegalStateException.
 */
package com.dradatro.android.sleep.fragments.settings;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dradatro.android.sleepbetter.lite.R;

public class SocialSharingSettingsFragment_ViewBinding implements Unbinder {
  private SocialSharingSettingsFragment target;

  /**
   * Kept so unbind can detach listeners without depending on the fragment's fields, which it nulls
   * first.
   */
  private View viewAutoShare;

  private View viewFacebook;

  private View viewTwitter;

  @UiThread
  public SocialSharingSettingsFragment_ViewBinding(final SocialSharingSettingsFragment target,
      View source) {
    this.target = target;

    View view;
    target.gPlusButton = Utils.findRequiredViewAsType(source, R.id.fragment_social_sharing_settings_gplus, "field 'gPlusButton'", TextView.class);
    // The untyped View carries the listener, while castView gives the field a TextView and throws
    // if the view at that id has another type.
    view = Utils.findRequiredView(source, R.id.fragment_social_sharing_settings_facebook, "field 'facebookButton' and method 'onFacebookClicked'");
    target.facebookButton = Utils.castView(view, R.id.fragment_social_sharing_settings_facebook, "field 'facebookButton'", TextView.class);
    viewFacebook = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onFacebookClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_social_sharing_settings_twitter, "field 'twitterButton' and method 'onTwitterClicked'");
    target.twitterButton = Utils.castView(view, R.id.fragment_social_sharing_settings_twitter, "field 'twitterButton'", TextView.class);
    viewTwitter = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTwitterClicked();
      }
    });
    // The switch reaches the fragment through this click listener, not a checked-change listener,
    // so setChecked in onViewCreated does not write back to settings.
    view = Utils.findRequiredView(source, R.id.fragment_social_sharing_settings_auto_share, "field 'autoShareSwitch' and method 'onAutoShareSwitchToggled'");
    target.autoShareSwitch = Utils.castView(view, R.id.fragment_social_sharing_settings_auto_share, "field 'autoShareSwitch'", SwitchCompat.class);
    viewAutoShare = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAutoShareSwitchToggled();
      }
    });
    target.gPlusText = Utils.findRequiredViewAsType(source, R.id.fragment_social_sharing_settings_gplus_text, "field 'gPlusText'", TextView.class);
    target.facebookText = Utils.findRequiredViewAsType(source, R.id.fragment_social_sharing_settings_facebook_text, "field 'facebookText'", TextView.class);
    target.twitterText = Utils.findRequiredViewAsType(source, R.id.fragment_social_sharing_settings_twitter_text, "field 'twitterText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SocialSharingSettingsFragment target = this.target;
    // Clearing target first makes a repeated unbind throw instead of touching already-cleared
    // views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.gPlusButton = null;
    target.facebookButton = null;
    target.twitterButton = null;
    target.autoShareSwitch = null;
    target.gPlusText = null;
    target.facebookText = null;
    target.twitterText = null;

    // These retained references are separate from the fragment fields nulled above, so they are
    // still available for removing the listeners.
    viewFacebook.setOnClickListener(null);
    viewFacebook = null;
    viewTwitter.setOnClickListener(null);
    viewTwitter = null;
    viewAutoShare.setOnClickListener(null);
    viewAutoShare = null;
  }
}
