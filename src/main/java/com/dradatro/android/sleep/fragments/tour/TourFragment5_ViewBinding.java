/*
 * Binds TourFragment5's four ImageView fields (bed, phone, cable, airplane) from a root view and
 * nulls them on unbind. Each lookup fails with the quoted field name if the id is missing or the
 * view is not an ImageView. unbind may run only once, and a second call throws.
 */
package com.dradatro.android.sleep.fragments.tour;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dradatro.android.sleepbetter.lite.R;

public class TourFragment5_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind to record that the bindings are cleared.
   */
  private TourFragment5 fragment;

  @UiThread
  public TourFragment5_ViewBinding(TourFragment5 fragment, View source) {
    this.fragment = fragment;

    fragment.bed = Utils.findRequiredViewAsType(source, R.id.fragment_tour_5_bed, "field 'bed'", ImageView.class);
    fragment.phone = Utils.findRequiredViewAsType(source, R.id.fragment_tour_5_phone, "field 'phone'", ImageView.class);
    fragment.cable = Utils.findRequiredViewAsType(source, R.id.fragment_tour_5_cable, "field 'cable'", ImageView.class);
    fragment.airplane = Utils.findRequiredViewAsType(source, R.id.fragment_tour_5_airplane, "field 'airplane'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TourFragment5 fragment = this.fragment;
    if (fragment == null) throw new IllegalStateException("Bindings already cleared.");
    this.fragment = null;

    fragment.bed = null;
    fragment.phone = null;
    fragment.cable = null;
    // Once unbound, airplane is null, so the fragment's resetViews returns early.
    fragment.airplane = null;
  }
}
