/*
 * Binds TourFragment2's traceView to its layout view and clears it again on unbind. A second
 * unbind throws because target is then null.
 */
package com.dradatro.android.sleep.fragments.tour;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dradatro.android.sleepbetter.lite.R;

import com.dradatro.android.sleep.view.TourSleepTraceView;

public class TourFragment2_ViewBinding implements Unbinder {
  private TourFragment2 target;

  @UiThread
  public TourFragment2_ViewBinding(TourFragment2 target, View source) {
    this.target = target;

    // The lookup fails when the id is missing or is not a TourSleepTraceView.
    target.traceView = Utils.findRequiredViewAsType(source, R.id.fragment_tour_2_trace, "field 'traceView'", TourSleepTraceView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TourFragment2 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.traceView = null;
  }
}
