/*
 * Adds trackingSourceContainer to the SleepBetter binding chain. Constructing it binds the base,
 * SleepBetter and wearable views in that order.
 */
package com.dradatro.android.sleep.fragments;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.Utils;

import com.dradatro.android.sleepbetter.lite.R;

public class SessionDetailWearableFragment_ViewBinding extends SessionDetailSleepBetterFragment_ViewBinding {
  private SessionDetailWearableFragment target;

  @UiThread
  public SessionDetailWearableFragment_ViewBinding(SessionDetailWearableFragment target,
      View source) {
    super(target, source);

    this.target = target;

    // Typed as plain View, so no cast is needed.
    target.trackingSourceContainer = Utils.findRequiredView(source, R.id.fragment_session_detail_tracking_source_container, "field 'trackingSourceContainer'");
  }

  @Override
  public void unbind() {
    SessionDetailWearableFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Unbinding clears this field, then the SleepBetter fields, then the base fields and
    // listeners, with each level checking its own target.
    target.trackingSourceContainer = null;

    super.unbind();
  }
}
