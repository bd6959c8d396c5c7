/*
 * Binds EnterSleepSessionActivity to its layout with Butterknife. It looks up the date and time
 * containers, the labels, the feeling and dream rows and the note field, and stores them in the
 * activity's fields. It also routes fifteen click targets to activity methods, and keeps each
 * clickable view here so that unbind can remove its listener. The constructor must run before
 * unbind, and unbind may run only once; afterwards every activity field bound here is null.
 */
package com.dradatro.android.sleep.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dradatro.android.sleepbetter.lite.R;

public class EnterSleepSessionActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared first by unbind; null here means the bindings are already
   * released.
   */
  private EnterSleepSessionActivity target;

  /**
   * Each of these fifteen fields holds one clickable view found in the constructor, so that unbind
   * can detach its listener. Eleven of them also back an activity field; the close, save, feeling
   * and dream type views are held only here.
   */
  private View viewStartDate;

  private View viewStartTime;

  private View viewEndTime;

  private View viewFeeling1;

  private View viewFeeling2;

  private View viewFeeling3;

  private View viewFeeling4;

  private View viewFeeling5;

  private View viewDreamGood;

  private View viewDreamNeutral;

  private View viewDreamBad;

  private View viewClose;

  private View viewSave;

  private View viewFeeling;

  private View viewDreamType;

  @UiThread
  public EnterSleepSessionActivity_ViewBinding(final EnterSleepSessionActivity target,
      View source) {
    this.target = target;

    // Holds the current clickable view and is reassigned for each one; its value is copied into
    // the matching private field before the next lookup.
    View view;
    // A view that is both a field and a click target is found once, then cast to LinearLayout for
    // the field. The quoted text names both uses, so a missing id or a wrong class is reported
    // against the right member.
    view = Utils.findRequiredView(source, R.id.activity_enter_sleep_session_start_date_container, "field 'startDateContainer' and method 'showDatePicker'");
    target.startDateContainer = Utils.castView(view, R.id.activity_enter_sleep_session_start_date_container, "field 'startDateContainer'", LinearLayout.class);
    viewStartDate = view;
    // The debouncing listener ignores further clicks until the main thread has handled the current
    // one, so a quick double tap calls showDatePicker only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showDatePicker();
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_enter_sleep_session_start_time_container, "field 'startTimeContainer' and method 'showStartTimePicker'");
    target.startTimeContainer = Utils.castView(view, R.id.activity_enter_sleep_session_start_time_container, "field 'startTimeContainer'", LinearLayout.class);
    viewStartTime = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showStartTimePicker();
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_enter_sleep_session_end_time_container, "field 'endTimeContainer' and method 'showEndTimePicker'");
    target.endTimeContainer = Utils.castView(view, R.id.activity_enter_sleep_session_end_time_container, "field 'endTimeContainer'", LinearLayout.class);
    viewEndTime = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showEndTimePicker();
      }
    });
    // Plain fields with no click handler are looked up and cast in a single step.
    target.durationInfoLabel = Utils.findRequiredViewAsType(source, R.id.activity_enter_sleep_session_duration_info_label, "field 'durationInfoLabel'", TextView.class);
    target.tagToggleContainer = Utils.findRequiredViewAsType(source, R.id.activity_enter_sleep_session_tag_toggle_container, "field 'tagToggleContainer'", ViewGroup.class);
    // These ids carry the fragment_session_detail prefix, so this screen's layout must contain
    // views with those ids too, or the lookup fails when binding.
    target.dreamInfoContainer = Utils.findRequiredViewAsType(source, R.id.fragment_session_detail_dream_info, "field 'dreamInfoContainer'", ViewGroup.class);
    target.feelingIcon = Utils.findRequiredViewAsType(source, R.id.fragment_session_detail_dream_info_feeling_icon, "field 'feelingIcon'", ImageView.class);
    target.dreamTypeIcon = Utils.findRequiredViewAsType(source, R.id.fragment_session_detail_dream_info_dream_type_icon, "field 'dreamTypeIcon'", ImageView.class);
    target.feelingContainer = Utils.findRequiredViewAsType(source, R.id.fragment_session_detail_feeling_container, "field 'feelingContainer'", ViewGroup.class);
    // The five feeling icons follow one pattern: each becomes an ImageView field and calls its own
    // numbered onFeeling...Clicked method, so the activity knows which of the five was chosen from
    // the method alone.
    view = Utils.findRequiredView(source, R.id.fragment_session_detail_feeling_1, "field 'feeling1' and method 'onFeeling1Clicked'");
    target.feeling1 = Utils.castView(view, R.id.fragment_session_detail_feeling_1, "field 'feeling1'", ImageView.class);
    viewFeeling1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onFeeling1Clicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_session_detail_feeling_2, "field 'feeling2' and method 'onFeeling2Clicked'");
    target.feeling2 = Utils.castView(view, R.id.fragment_session_detail_feeling_2, "field 'feeling2'", ImageView.class);
    viewFeeling2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onFeeling2Clicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_session_detail_feeling_3, "field 'feeling3' and method 'onFeeling3Clicked'");
    target.feeling3 = Utils.castView(view, R.id.fragment_session_detail_feeling_3, "field 'feeling3'", ImageView.class);
    viewFeeling3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onFeeling3Clicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_session_detail_feeling_4, "field 'feeling4' and method 'onFeeling4Clicked'");
    target.feeling4 = Utils.castView(view, R.id.fragment_session_detail_feeling_4, "field 'feeling4'", ImageView.class);
    viewFeeling4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onFeeling4Clicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_session_detail_feeling_5, "field 'feeling5' and method 'onFeeling5Clicked'");
    target.feeling5 = Utils.castView(view, R.id.fragment_session_detail_feeling_5, "field 'feeling5'", ImageView.class);
    viewFeeling5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onFeeling5Clicked();
      }
    });
    // dreamContainer is the only plain field in the dream block; the three icons after it are both
    // fields and click targets.
    target.dreamContainer = Utils.findRequiredViewAsType(source, R.id.fragment_session_detail_dream_container, "field 'dreamContainer'", ViewGroup.class);
    // Good, neutral and bad each call a separate handler, in the same way as the feeling icons.
    view = Utils.findRequiredView(source, R.id.fragment_session_detail_dream_good, "field 'dreamGood' and method 'onGoodClicked'");
    target.dreamGood = Utils.castView(view, R.id.fragment_session_detail_dream_good, "field 'dreamGood'", ImageView.class);
    viewDreamGood = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onGoodClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_session_detail_dream_neutral, "field 'dreamNeutral' and method 'onNeutralClicked'");
    target.dreamNeutral = Utils.castView(view, R.id.fragment_session_detail_dream_neutral, "field 'dreamNeutral'", ImageView.class);
    viewDreamNeutral = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onNeutralClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_session_detail_dream_bad, "field 'dreamBad' and method 'onBadClicked'");
    target.dreamBad = Utils.castView(view, R.id.fragment_session_detail_dream_bad, "field 'dreamBad'", ImageView.class);
    viewDreamBad = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBadClicked();
      }
    });
    target.dreamNote = Utils.findRequiredViewAsType(source, R.id.fragment_session_detail_dream_note_text, "field 'dreamNote'", EditText.class);
    // Close and save are click targets only: the activity gets no field for them, and their views
    // are kept only for unbind.
    view = Utils.findRequiredView(source, R.id.activity_enter_sleep_session_close, "method 'dismiss'");
    viewClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.dismiss();
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_enter_sleep_session_save, "method 'saveSleepSession'");
    viewSave = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.saveSleepSession();
      }
    });
    // The feeling and dream type rows in the dream info block take clicks on their own ids,
    // separate from the feelingIcon and dreamTypeIcon fields bound above.
    view = Utils.findRequiredView(source, R.id.fragment_session_detail_dream_info_feeling, "method 'onFeelingClicked'");
    viewFeeling = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onFeelingClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_session_detail_dream_info_dream_type, "method 'onDreamTypeClicked'");
    viewDreamType = view;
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
    // Reading the field into a local and nulling it first makes a second call throw here, instead
    // of touching views that are already released.
    EnterSleepSessionActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity fields drops the activity's references to these views; the order of
    // these lines does not matter.
    target.startDateContainer = null;
    target.startTimeContainer = null;
    target.endTimeContainer = null;
    target.durationInfoLabel = null;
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

    // Each listener is removed before its field is cleared, because the field is the only
    // reference this object keeps to that view. The anonymous listeners hold the activity, so
    // leaving them in place would keep the activity reachable from the views.
    viewStartDate.setOnClickListener(null);
    viewStartDate = null;
    viewStartTime.setOnClickListener(null);
    viewStartTime = null;
    viewEndTime.setOnClickListener(null);
    viewEndTime = null;
    viewFeeling1.setOnClickListener(null);
    viewFeeling1 = null;
    viewFeeling2.setOnClickListener(null);
    viewFeeling2 = null;
    viewFeeling3.setOnClickListener(null);
    viewFeeling3 = null;
    viewFeeling4.setOnClickListener(null);
    viewFeeling4 = null;
    viewFeeling5.setOnClickListener(null);
    viewFeeling5 = null;
    viewDreamGood.setOnClickListener(null);
    viewDreamGood = null;
    viewDreamNeutral.setOnClickListener(null);
    viewDreamNeutral = null;
    viewDreamBad.setOnClickListener(null);
    viewDreamBad = null;
    viewClose.setOnClickListener(null);
    viewClose = null;
    viewSave.setOnClickListener(null);
    viewSave = null;
    viewFeeling.setOnClickListener(null);
    viewFeeling = null;
    viewDreamType.setOnClickListener(null);
    viewDreamType = null;
  }
}
