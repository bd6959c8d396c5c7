/*
 * Extends the base binding with the one timeFallAsleepContainer field. The base constructor binds
 * all shared views and listeners before this field is looked up.
 */
package com.dradatro.android.sleep.fragments;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.Utils;

import com.dradatro.android.sleepbetter.lite.R;

public class SessionDetailManualFragment_ViewBinding extends SessionDetailFragment_ViewBinding {
  private SessionDetailManualFragment target;

  @UiThread
  public SessionDetailManualFragment_ViewBinding(SessionDetailManualFragment target, View source) {
    super(target, source);

    this.target = target;

    // A plain View lookup needs no cast, since the field is typed View.
    target.timeFallAsleepContainer = Utils.findRequiredView(source, R.id.fragment_session_detail_time_fall_asleep_and_tracking_source_container, "field 'timeFallAsleepContainer'");
  }

  @Override
  public void unbind() {
    SessionDetailManualFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The own field is cleared first; super.unbind then clears the shared fields and listeners and
    // runs its own already-cleared check.
    target.timeFallAsleepContainer = null;

    super.unbind();
  }
}
