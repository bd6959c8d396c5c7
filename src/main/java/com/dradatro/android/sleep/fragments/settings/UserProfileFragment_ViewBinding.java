/*
 * Connects UserProfileFragment's annotated fields and click handlers to views in its layout. The
 * constructor looks up each required view by id and casts it to the field's type. Two views also
 * get debounced click listeners that call onAvatarClicked and onGenderClicked. unbind reverses
 * this by clearing the fields and listeners, and it may run only once per binding.
 */
package com.dradatro.android.sleep.fragments.settings;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dradatro.android.sleepbetter.lite.R;

public class UserProfileFragment_ViewBinding implements Unbinder {
  private UserProfileFragment target;

  /**
   * Kept so unbind can detach the avatar click listener.
   */
  private View avatarView;

  /**
   * The gender row has no field in the fragment and is kept here only to detach its click
   * listener.
   */
  private View genderView;

  @UiThread
  public UserProfileFragment_ViewBinding(final UserProfileFragment target, View source) {
    this.target = target;

    View view;
    // The description string is used in the error raised when the id is missing from the layout.
    view = Utils.findRequiredView(source, R.id.fragment_user_profile_image, "field 'image' and method 'onAvatarClicked'");
    // The same view serves both as the image field and as the avatar click target.
    target.image = Utils.castView(view, R.id.fragment_user_profile_image, "field 'image'", ImageView.class);
    avatarView = view;
    // The debouncing listener drops rapid repeat taps, so the photo picker is not started twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onAvatarClicked();
      }
    });
    target.firstName = Utils.findRequiredViewAsType(source, R.id.fragment_user_profile_first_name, "field 'firstName'", EditText.class);
    target.lastName = Utils.findRequiredViewAsType(source, R.id.fragment_user_profile_last_name, "field 'lastName'", EditText.class);
    target.eMail = Utils.findRequiredViewAsType(source, R.id.fragment_user_profile_email, "field 'eMail'", TextView.class);
    target.eMailCaption = Utils.findRequiredViewAsType(source, R.id.fragment_user_profile_email_caption, "field 'eMailCaption'", TextView.class);
    target.birthday = Utils.findRequiredViewAsType(source, R.id.fragment_user_profile_birthday_value, "field 'birthday'", TextView.class);
    target.birthdayCaption = Utils.findRequiredViewAsType(source, R.id.fragment_user_profile_birthday_caption, "field 'birthdayCaption'", TextView.class);
    target.genderLabel = Utils.findRequiredViewAsType(source, R.id.fragment_user_profile_gender_label, "field 'genderLabel'", TextView.class);
    target.genderCaption = Utils.findRequiredViewAsType(source, R.id.fragment_user_profile_gender_caption, "field 'genderCaption'", TextView.class);
    target.genderIcon = Utils.findRequiredViewAsType(source, R.id.fragment_user_profile_gender_icon, "field 'genderIcon'", ImageView.class);
    target.premiumImage = Utils.findRequiredViewAsType(source, R.id.fragment_user_profile_premium_image, "field 'premiumImage'", ImageView.class);
    // Only the click handler is bound here; the view is looked up but not cast.
    view = Utils.findRequiredView(source, R.id.fragment_user_profile_gender, "method 'onGenderClicked'");
    genderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onGenderClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UserProfileFragment target = this.target;
    // A second call fails, because target was set to null by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so the binding no longer points at the fragment.
    this.target = null;

    target.image = null;
    target.firstName = null;
    target.lastName = null;
    target.eMail = null;
    target.eMailCaption = null;
    target.birthday = null;
    target.birthdayCaption = null;
    target.genderLabel = null;
    target.genderCaption = null;
    target.genderIcon = null;
    target.premiumImage = null;

    // Listeners are removed so the views stop holding callbacks into the fragment.
    avatarView.setOnClickListener(null);
    avatarView = null;

    genderView.setOnClickListener(null);
    genderView = null;
  }
}
