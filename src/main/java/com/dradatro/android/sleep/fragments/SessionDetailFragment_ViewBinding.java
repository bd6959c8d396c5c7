/*
 * Connects a SessionDetailFragment to the views of its inflated layout using Butter Knife. The
 * constructor looks up each required view by id and stores it in a fragment field. It also
 * attaches debounced click listeners that forward to the fragment's handler methods. unbind
 * reverses this by nulling every fragment field and detaching every listener, and it may run only
 * once. Subclass bindings call this constructor first and call unbind last, after clearing their
 * own fields.
 */
package com.dradatro.android.sleep.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dradatro.android.sleepbetter.lite.R;

public class SessionDetailFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses null here as its already-cleared marker,
   * so a second call throws.
   */
  private SessionDetailFragment target;

  /**
   * Kept alongside target.feeling1 so unbind can still remove the listener after the fragment
   * field is nulled; the same holds for each View field below.
   */
  private View feeling1View;

  private View feeling2View;

  private View feeling3View;

  private View feeling4View;

  private View feeling5View;

  private View dreamGoodView;

  private View dreamNeutralView;

  private View dreamBadView;

  private View stepsAppActionButtonView;

  /**
   * feelingView and dreamTypeView have no fragment field, so these references are the only handle
   * unbind has on their listeners.
   */
  private View feelingView;

  private View dreamTypeView;

  /**
   * Must run on the main thread, with source as the root of the inflated layout. Every lookup is
   * required: a missing id or a view of another class throws IllegalStateException, whose message
   * uses the description string. Binding stops at that point, with earlier fields already set.
   */
  @UiThread
  public SessionDetailFragment_ViewBinding(final SessionDetailFragment target, View source) {
    this.target = target;

    // Reused for each clickable view, which is looked up once, cast into its field, saved for
    // unbind and given its listener.
    View view;
    target.duration = Utils.findRequiredViewAsType(source, R.id.fragment_session_detail_sleep_duration_text, "field 'duration'", TextView.class);
    target.sleepTime = Utils.findRequiredViewAsType(source, R.id.fragment_session_detail_sleep_time_text, "field 'sleepTime'", TextView.class);
    target.timeToSleep = Utils.findRequiredViewAsType(source, R.id.fragment_session_detail_time_to_sleep_text, "field 'timeToSleep'", TextView.class);
    target.tagToggleContainer = Utils.findRequiredViewAsType(source, R.id.fragment_session_detail_tag_toggle_container, "field 'tagToggleContainer'", ViewGroup.class);
    target.dreamInfoContainer = Utils.findRequiredViewAsType(source, R.id.fragment_session_detail_dream_info, "field 'dreamInfoContainer'", ViewGroup.class);
    target.feelingIcon = Utils.findRequiredViewAsType(source, R.id.fragment_session_detail_dream_info_feeling_icon, "field 'feelingIcon'", ImageView.class);
    target.dreamTypeIcon = Utils.findRequiredViewAsType(source, R.id.fragment_session_detail_dream_info_dream_type_icon, "field 'dreamTypeIcon'", ImageView.class);
    target.feelingContainer = Utils.findRequiredViewAsType(source, R.id.fragment_session_detail_feeling_container, "field 'feelingContainer'", ViewGroup.class);
    // For views that are both fields and click targets, lookup and cast are split so the uncast
    // View can be stored and given a listener. The description names both the field and the
    // method, so a failure points at either.
    view = Utils.findRequiredView(source, R.id.fragment_session_detail_feeling_1, "field 'feeling1' and method 'onFeeling1Clicked'");
    target.feeling1 = Utils.castView(view, R.id.fragment_session_detail_feeling_1, "field 'feeling1'", ImageView.class);
    feeling1View = view;
    // The anonymous listener captures target, so this view holds a reference to the fragment until
    // unbind clears the listener. DebouncingOnClickListener filters out a second click that
    // arrives right after the first, across all debounced views.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onFeeling1Clicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_session_detail_feeling_2, "field 'feeling2' and method 'onFeeling2Clicked'");
    target.feeling2 = Utils.castView(view, R.id.fragment_session_detail_feeling_2, "field 'feeling2'", ImageView.class);
    feeling2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onFeeling2Clicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_session_detail_feeling_3, "field 'feeling3' and method 'onFeeling3Clicked'");
    target.feeling3 = Utils.castView(view, R.id.fragment_session_detail_feeling_3, "field 'feeling3'", ImageView.class);
    feeling3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onFeeling3Clicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_session_detail_feeling_4, "field 'feeling4' and method 'onFeeling4Clicked'");
    target.feeling4 = Utils.castView(view, R.id.fragment_session_detail_feeling_4, "field 'feeling4'", ImageView.class);
    feeling4View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onFeeling4Clicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_session_detail_feeling_5, "field 'feeling5' and method 'onFeeling5Clicked'");
    target.feeling5 = Utils.castView(view, R.id.fragment_session_detail_feeling_5, "field 'feeling5'", ImageView.class);
    feeling5View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onFeeling5Clicked();
      }
    });
    target.dreamContainer = Utils.findRequiredViewAsType(source, R.id.fragment_session_detail_dream_container, "field 'dreamContainer'", ViewGroup.class);
    view = Utils.findRequiredView(source, R.id.fragment_session_detail_dream_good, "field 'dreamGood' and method 'onGoodClicked'");
    target.dreamGood = Utils.castView(view, R.id.fragment_session_detail_dream_good, "field 'dreamGood'", ImageView.class);
    dreamGoodView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onGoodClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_session_detail_dream_neutral, "field 'dreamNeutral' and method 'onNeutralClicked'");
    target.dreamNeutral = Utils.castView(view, R.id.fragment_session_detail_dream_neutral, "field 'dreamNeutral'", ImageView.class);
    dreamNeutralView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onNeutralClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_session_detail_dream_bad, "field 'dreamBad' and method 'onBadClicked'");
    target.dreamBad = Utils.castView(view, R.id.fragment_session_detail_dream_bad, "field 'dreamBad'", ImageView.class);
    dreamBadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBadClicked();
      }
    });
    target.dreamNote = Utils.findRequiredViewAsType(source, R.id.fragment_session_detail_dream_note_text, "field 'dreamNote'", EditText.class);
    // These ids share the include_steps_app_values prefix. Like every lookup here they are
    // required, so the layout must contain them even when their panel is not shown.
    target.installStepsAppContainer = Utils.findRequiredViewAsType(source, R.id.include_steps_app_values_install_steps_app_container, "field 'installStepsAppContainer'", LinearLayout.class);
    target.stepsAppInstalledContainer = Utils.findRequiredViewAsType(source, R.id.include_steps_app_values_steps_app_installed_container, "field 'stepsAppInstalledContainer'", LinearLayout.class);
    target.stepsAppDataLoadingContainer = Utils.findRequiredViewAsType(source, R.id.include_steps_app_values_loading_container, "field 'stepsAppDataLoadingContainer'", FrameLayout.class);
    target.stepsLayout = Utils.findRequiredViewAsType(source, R.id.include_steps_app_values_layout_steps, "field 'stepsLayout'", LinearLayout.class);
    target.activeMinLayout = Utils.findRequiredViewAsType(source, R.id.include_steps_app_values_layout_active_min, "field 'activeMinLayout'", LinearLayout.class);
    target.distanceLayout = Utils.findRequiredViewAsType(source, R.id.include_steps_app_values_layout_distance, "field 'distanceLayout'", LinearLayout.class);
    target.stepsImage = Utils.findRequiredViewAsType(source, R.id.include_steps_app_values_steps_image, "field 'stepsImage'", ImageView.class);
    target.activeMinImage = Utils.findRequiredViewAsType(source, R.id.include_steps_app_values_active_minutes_image, "field 'activeMinImage'", ImageView.class);
    target.distanceImage = Utils.findRequiredViewAsType(source, R.id.include_steps_app_values_distance_image, "field 'distanceImage'", ImageView.class);
    target.stepsValue = Utils.findRequiredViewAsType(source, R.id.include_steps_app_values_steps_value, "field 'stepsValue'", TextView.class);
    target.distanceValue = Utils.findRequiredViewAsType(source, R.id.include_steps_app_values_distance_value, "field 'distanceValue'", TextView.class);
    target.activeMinutesValue = Utils.findRequiredViewAsType(source, R.id.include_steps_app_values_active_minutes_value, "field 'activeMinutesValue'", TextView.class);
    target.loadingSpinner = Utils.findRequiredViewAsType(source, R.id.include_steps_app_values_loading_spinner, "field 'loadingSpinner'", ProgressBar.class);
    // The action button gets both a typed Button field and a click listener, so
    // performStepsAppAction fires from this button only.
    view = Utils.findRequiredView(source, R.id.include_steps_app_values_action_button, "field 'stepsAppActionButton' and method 'performStepsAppAction'");
    target.stepsAppActionButton = Utils.castView(view, R.id.include_steps_app_values_action_button, "field 'stepsAppActionButton'", Button.class);
    stepsAppActionButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.performStepsAppAction();
      }
    });
    // Click-only binding: the view is not stored on the fragment, so the description names just
    // the method.
    view = Utils.findRequiredView(source, R.id.fragment_session_detail_dream_info_feeling, "method 'onFeelingClicked'");
    feelingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onFeelingClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_session_detail_dream_info_dream_type, "method 'onDreamTypeClicked'");
    dreamTypeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDreamTypeClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SessionDetailFragment target = this.target;
    // The target is read into a local and nulled before any work, so a second unbind throws
    // instead of running against a fragment whose fields are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, fragment code that reads any of these view fields sees null, so such reads must
    // not happen once the views are unbound.
    target.duration = null;
    target.sleepTime = null;
    target.timeToSleep = null;
    target.tagToggleContainer = null;
    target.dreamInfoContainer = null;
    target.feelingIcon = null;
    target.dreamTypeIcon = null;
    target.feelingContainer = null;
    target.feeling1 = null;
    target.feeling2 = null;
    target.feeling3 = null;
    target.feeling4 = null;
    target.feeling5 = null;
    target.dreamContainer = null;
    target.dreamGood = null;
    target.dreamNeutral = null;
    target.dreamBad = null;
    target.dreamNote = null;
    target.installStepsAppContainer = null;
    target.stepsAppInstalledContainer = null;
    target.stepsAppDataLoadingContainer = null;
    target.stepsLayout = null;
    target.activeMinLayout = null;
    target.distanceLayout = null;
    target.stepsImage = null;
    target.activeMinImage = null;
    target.distanceImage = null;
    target.stepsValue = null;
    target.distanceValue = null;
    target.activeMinutesValue = null;
    target.loadingSpinner = null;
    target.stepsAppActionButton = null;

    // Removing the listeners drops the references from the views back to the fragment captured by
    // the anonymous listeners. These fields are non-null here because the constructor either
    // assigned all of them or threw, leaving no binding to unbind.
    feeling1View.setOnClickListener(null);
    feeling1View = null;
    feeling2View.setOnClickListener(null);
    feeling2View = null;
    feeling3View.setOnClickListener(null);
    feeling3View = null;
    feeling4View.setOnClickListener(null);
    feeling4View = null;
    feeling5View.setOnClickListener(null);
    feeling5View = null;
    dreamGoodView.setOnClickListener(null);
    dreamGoodView = null;
    dreamNeutralView.setOnClickListener(null);
    dreamNeutralView = null;
    dreamBadView.setOnClickListener(null);
    dreamBadView = null;
    stepsAppActionButtonView.setOnClickListener(null);
    stepsAppActionButtonView = null;
    feelingView.setOnClickListener(null);
    feelingView = null;
    dreamTypeView.setOnClickListener(null);
    dreamTypeView = null;
  }
}
