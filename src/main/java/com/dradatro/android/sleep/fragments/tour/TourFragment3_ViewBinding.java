/*
 * Binds TourFragment3's annotated view fields from a root view and clears them again. The
 * constructor looks up each id under source and assigns the view to the fragment's package-visible
 * field, gathering the six toggles into one list. unbind nulls those same fields and can run only
 * once.
 */
package com.dradatro.android.sleep.fragments.tour;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dradatro.android.sleepbetter.lite.R;

import app.core.SleepEfficiencyRingView;
import app.core.SleepTimesBarView;

public class TourFragment3_ViewBinding implements Unbinder {
  /**
   * Holds the bound fragment; it is set to null by unbind to mark the bindings as cleared.
   */
  private TourFragment3 fragment;

  @UiThread
  public TourFragment3_ViewBinding(TourFragment3 fragment, View source) {
    this.fragment = fragment;

    // findRequiredViewAsType fails with a message naming the quoted field if the id is absent or
    // the view has another type.
    fragment.sleepEfficiencyView = Utils.findRequiredViewAsType(source, R.id.fragment_tour_3_avg_sleep_efficiency_view, "field 'sleepEfficiencyView'", SleepEfficiencyRingView.class);
    fragment.sleepTimeView = Utils.findRequiredViewAsType(source, R.id.fragment_tour_3_avg_sleep_time_view, "field 'sleepTimeView'", SleepTimesBarView.class);
    fragment.avgSleepEfficiency = Utils.findRequiredViewAsType(source, R.id.fragment_tour_3_avg_sleep_efficiency, "field 'avgSleepEfficiency'", TextView.class);
    fragment.avgSleepTime = Utils.findRequiredViewAsType(source, R.id.fragment_tour_3_avg_sleep_time, "field 'avgSleepTime'", TextView.class);
    // The list order follows the arguments, toggle_1 to toggle_6, which is what the fragment's
    // index 0, 2 and 4 rely on.
    fragment.toggleViews = Utils.listOf(
        Utils.findRequiredViewAsType(source, R.id.fragment_tour_3_toggle_1, "field 'toggleViews'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.fragment_tour_3_toggle_2, "field 'toggleViews'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.fragment_tour_3_toggle_3, "field 'toggleViews'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.fragment_tour_3_toggle_4, "field 'toggleViews'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.fragment_tour_3_toggle_5, "field 'toggleViews'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.fragment_tour_3_toggle_6, "field 'toggleViews'", ImageView.class));
  }

  @Override
  @CallSuper
  public void unbind() {
    TourFragment3 fragment = this.fragment;
    // A second unbind throws instead of clearing nothing silently.
    if (fragment == null) throw new IllegalStateException("Bindings already cleared.");
    this.fragment = null;

    fragment.sleepEfficiencyView = null;
    fragment.sleepTimeView = null;
    fragment.avgSleepEfficiency = null;
    fragment.avgSleepTime = null;
    // The fragment's own toggle1, toggle3 and toggle5 copies are not handled here and keep their
    // references.
    fragment.toggleViews = null;
  }
}
