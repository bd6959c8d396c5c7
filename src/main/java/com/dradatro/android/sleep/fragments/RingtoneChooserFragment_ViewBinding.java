/*
 * Connects RingtoneChooserFragment's ringtone list and upgrade banner to the inflated layout and
 * clears them in unbind. The constructor looks up each view by id, failing when one is missing.
 */
package com.dradatro.android.sleep.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dradatro.android.sleepbetter.lite.R;

public class RingtoneChooserFragment_ViewBinding implements Unbinder {
  private RingtoneChooserFragment target;

  @UiThread
  public RingtoneChooserFragment_ViewBinding(RingtoneChooserFragment target, View source) {
    this.target = target;

    target.ringtoneList = Utils.findRequiredViewAsType(source, R.id.fragment_ringtone_chooser_list, "field 'ringtoneList'", ListView.class);
    // The banner must be a ViewGroup.
    target.upgradeBanner = Utils.findRequiredViewAsType(source, R.id.fragment_ringtone_chooser_upgrade_banner, "field 'upgradeBanner'", ViewGroup.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    RingtoneChooserFragment target = this.target;
    // A repeated unbind throws because target was cleared by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ringtoneList = null;
    target.upgradeBanner = null;
  }
}
