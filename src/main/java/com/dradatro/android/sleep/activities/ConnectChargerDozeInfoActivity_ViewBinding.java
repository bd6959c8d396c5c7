/*
 * Binds ConnectChargerDozeInfoActivity with Butterknife: one image field, plus three clickable
 * views whose clicks call dismiss, startAnyway and openBatteryOptimizationSettings on the
 * activity. The three views are kept in private fields so that unbind can detach their listeners.
 * The constructor must run first, and unbind works only once.
 */
package com.dradatro.android.sleep.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dradatro.android.sleepbetter.lite.R;

public class ConnectChargerDozeInfoActivity_ViewBinding implements Unbinder {
  private ConnectChargerDozeInfoActivity target;

  private View viewClose;

  private View viewStartAnyway;

  private View viewOpenBatterySettings;

  @UiThread
  public ConnectChargerDozeInfoActivity_ViewBinding(final ConnectChargerDozeInfoActivity target,
      View source) {
    this.target = target;

    // Reused for each clickable lookup in turn; each result is saved in its own field before the
    // next lookup overwrites this variable.
    View view;
    target.navigationBarBackground = Utils.findRequiredViewAsType(source, R.id.activity_connect_charger_doze_info_navbar_background, "field 'navigationBarBackground'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.activity_connect_charger_doze_info_close, "method 'dismiss'");
    viewClose = view;
    // The debouncing listener drops further clicks until the main thread has finished handling the
    // current one, so a double tap runs the action only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.dismiss();
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_connect_charger_doze_info_cta_2, "method 'startAnyway'");
    viewStartAnyway = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.startAnyway();
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_connect_charger_doze_info_cta_1, "method 'openBatteryOptimizationSettings'");
    viewOpenBatterySettings = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.openBatteryOptimizationSettings();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ConnectChargerDozeInfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.navigationBarBackground = null;

    // Removing the listeners drops the anonymous classes that reference the activity, so the views
    // stop holding it.
    viewClose.setOnClickListener(null);
    viewClose = null;
    viewStartAnyway.setOnClickListener(null);
    viewStartAnyway = null;
    viewOpenBatterySettings.setOnClickListener(null);
    viewOpenBatterySettings = null;
  }
}
