/*
 * Binds the AlarmActivity's view fields to views found under a source view with Butterknife, and
 * releases them again. The constructor fills every field at once. unbind must follow at most once,
 * and after it the activity no longer holds those views.
 */
package com.dradatro.android.sleep.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dradatro.android.sleepbetter.lite.R;

import app.core.TimeOfDayGradientView;
import app.core.RevealView;
import app.core.SwipeUpView;

public class AlarmActivity_ViewBinding implements Unbinder {
  private AlarmActivity target;

  @UiThread
  public AlarmActivity_ViewBinding(AlarmActivity target, View source) {
    this.target = target;

    // Each lookup fails at once if the id is missing from the layout or, for the typed calls, if
    // the view has another class; the quoted text names the field in that error.
    target.swipeUpLayout = Utils.findRequiredViewAsType(source, R.id.activity_alarm_swipe_up, "field 'swipeUpLayout'", SwipeUpView.class);
    target.gradientBackground = Utils.findRequiredViewAsType(source, R.id.activity_alarm_background, "field 'gradientBackground'", TimeOfDayGradientView.class);
    target.snoozeProgress = Utils.findRequiredViewAsType(source, R.id.activity_alarm_snooze_progress, "field 'snoozeProgress'", RevealView.class);
    target.backgroundDim = Utils.findRequiredViewAsType(source, R.id.activity_alarm_background_dim, "field 'backgroundDim'", ImageView.class);
    // content, alarmTimeContainer and snoozeText are looked up without a type check and arrive as
    // plain View objects.
    target.content = Utils.findRequiredView(source, R.id.activity_alarm_content, "field 'content'");
    target.alarmTimeContainer = Utils.findRequiredView(source, R.id.activity_alarm_alert_time_container, "field 'alarmTimeContainer'");
    target.alarmTime = Utils.findRequiredViewAsType(source, R.id.activity_alarm_alert_time, "field 'alarmTime'", TextView.class);
    target.alarmTimeAmPm = Utils.findRequiredViewAsType(source, R.id.activity_alarm_alert_time_am_pm, "field 'alarmTimeAmPm'", TextView.class);
    target.snoozeText = Utils.findRequiredView(source, R.id.activity_alarm_alert_snooze, "field 'snoozeText'");
  }

  @Override
  @CallSuper
  public void unbind() {
    AlarmActivity target = this.target;
    // Clearing target first makes a second unbind call fail here instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipeUpLayout = null;
    target.gradientBackground = null;
    target.snoozeProgress = null;
    target.backgroundDim = null;
    target.content = null;
    target.alarmTimeContainer = null;
    target.alarmTime = null;
    target.alarmTimeAmPm = null;
    target.snoozeText = null;
  }
}
