/*
 * Connects AlarmSettingsFragment to its inflated layout by finding each view by id, checking its
 * type, and storing it in the fragment's protected fields. It also attaches a click handler on the
 * vibration row that calls onVibrationLayoutClicked. unbind reverses all of this by nulling every
 * field and detaching that handler. It can only succeed once per binding, so a second call is an
 * error.
 */
package com.dradatro.android.sleep.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dradatro.android.sleepbetter.lite.R;

public class AlarmSettingsFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; that null is how a repeated unbind is detected.
   */
  private AlarmSettingsFragment target;

  /**
   * Kept only so unbind can remove the click listener it attached.
   */
  private View vibrationLayout;

  @UiThread
  public AlarmSettingsFragment_ViewBinding(final AlarmSettingsFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from the layout; the description string names
    // the field in that error.
    target.settingsOnView = Utils.findRequiredView(source, R.id.fragment_alarm_settings_on, "field 'settingsOnView'");
    target.settingsOffView = Utils.findRequiredView(source, R.id.fragment_alarm_settings_off, "field 'settingsOffView'");
    target.soundItem = Utils.findRequiredView(source, R.id.fragment_alarm_settings_sound, "field 'soundItem'");
    // The AsType variant also casts the view and fails if it is not the expected class, such as a
    // TextView here.
    target.soundSummary = Utils.findRequiredViewAsType(source, R.id.fragment_alarm_settings_sound_summary, "field 'soundSummary'", TextView.class);
    target.volumeValue = Utils.findRequiredViewAsType(source, R.id.fragment_alarm_settings_volume_value, "field 'volumeValue'", TextView.class);
    target.volumeSeekBar = Utils.findRequiredViewAsType(source, R.id.fragment_alarm_settings_volume_seekbar, "field 'volumeSeekBar'", SeekBar.class);
    target.vibrationToggle = Utils.findRequiredViewAsType(source, R.id.fragment_alarm_settings_vibration_toggle, "field 'vibrationToggle'", SwitchCompat.class);
    target.wakeUpWindowValue = Utils.findRequiredViewAsType(source, R.id.fragment_alarm_settings_wake_up_window_value, "field 'wakeUpWindowValue'", TextView.class);
    target.wakeUpWindowSeekBar = Utils.findRequiredViewAsType(source, R.id.fragment_alarm_settings_wake_up_window_seekbar, "field 'wakeUpWindowSeekBar'", SeekBar.class);
    target.wakeUpWindowSeekBarLabelRight = Utils.findRequiredViewAsType(source, R.id.fragment_alarm_settings_wake_up_window_seekbar_label_right, "field 'wakeUpWindowSeekBarLabelRight'", TextView.class);
    target.snoozeDurationValue = Utils.findRequiredViewAsType(source, R.id.fragment_alarm_settings_snooze_duration_value, "field 'snoozeDurationValue'", TextView.class);
    target.snoozeDurationSeekBar = Utils.findRequiredViewAsType(source, R.id.fragment_alarm_settings_snooze_duration_seekbar, "field 'snoozeDurationSeekBar'", SeekBar.class);
    target.snoozeDurationSeekBarLabelRight = Utils.findRequiredViewAsType(source, R.id.fragment_alarm_settings_snooze_duration_seekbar_label_right, "field 'snoozeDurationSeekBarLabelRight'", TextView.class);
    target.wakeUpWindowIcon = Utils.findRequiredViewAsType(source, R.id.fragment_alarm_settings_wake_up_window_icon, "field 'wakeUpWindowIcon'", ImageView.class);
    target.snoozeIcon = Utils.findRequiredViewAsType(source, R.id.fragment_alarm_settings_snooze_icon, "field 'snoozeIcon'", ImageView.class);
    target.wakeUpWindowContainer = Utils.findRequiredViewAsType(source, R.id.fragment_alarm_settings_wake_up_window, "field 'wakeUpWindowContainer'", ViewGroup.class);
    target.snoozeDurationContainer = Utils.findRequiredViewAsType(source, R.id.fragment_alarm_settings_snooze_duration, "field 'snoozeDurationContainer'", ViewGroup.class);
    target.volumeText = Utils.findRequiredViewAsType(source, R.id.fragment_alarm_settings_volume_text, "field 'volumeText'", TextView.class);
    target.vibrationText = Utils.findRequiredViewAsType(source, R.id.fragment_alarm_settings_vibration_text, "field 'vibrationText'", TextView.class);
    target.smartAlarmText = Utils.findRequiredViewAsType(source, R.id.fragment_alarm_settings_smart_alarm_text, "field 'smartAlarmText'", TextView.class);
    target.snoozeText = Utils.findRequiredViewAsType(source, R.id.fragment_alarm_settings_snooze_text, "field 'snoozeText'", TextView.class);
    target.alarmSoundText = Utils.findRequiredViewAsType(source, R.id.fragment_alarm_settings_alarm_sound_text, "field 'alarmSoundText'", TextView.class);
    // Here the description names the target method, because this view is bound for its click
    // handler rather than stored in a field.
    view = Utils.findRequiredView(source, R.id.fragment_alarm_settings_vibration, "method 'onVibrationLayoutClicked'");
    vibrationLayout = view;
    // The debouncing listener drops rapid repeat taps, so a quick double tap does not toggle
    // vibration twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onVibrationLayoutClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AlarmSettingsFragment target = this.target;
    // A binding can be cleared only once; a second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so the binding no longer refers to the fragment once unbind
    // returns.
    this.target = null;

    // After this the fragment's view fields are null, which the fragment's null checks and
    // saveSettings' volumeSeekBar check rely on.
    target.settingsOnView = null;
    target.settingsOffView = null;
    target.soundItem = null;
    target.soundSummary = null;
    target.volumeValue = null;
    target.volumeSeekBar = null;
    target.vibrationToggle = null;
    target.wakeUpWindowValue = null;
    target.wakeUpWindowSeekBar = null;
    target.wakeUpWindowSeekBarLabelRight = null;
    target.snoozeDurationValue = null;
    target.snoozeDurationSeekBar = null;
    target.snoozeDurationSeekBarLabelRight = null;
    target.wakeUpWindowIcon = null;
    target.snoozeIcon = null;
    target.wakeUpWindowContainer = null;
    target.snoozeDurationContainer = null;
    target.volumeText = null;
    target.vibrationText = null;
    target.smartAlarmText = null;
    target.snoozeText = null;
    target.alarmSoundText = null;

    // Detaching the listener prevents a later click from calling into a fragment whose views are
    // already cleared.
    vibrationLayout.setOnClickListener(null);
    vibrationLayout = null;
  }
}
