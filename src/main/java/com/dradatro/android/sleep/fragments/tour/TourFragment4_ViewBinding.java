/*
 * Binds TourFragment4's single ghosts field from a root view and nulls it on unbind. A lookup
 * fails if the id is missing or the type differs, and a second unbind throws.
 */
package com.dradatro.android.sleep.fragments.tour;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dradatro.android.sleepbetter.lite.R;

import app.core.GhostBubblesView2;

public class TourFragment4_ViewBinding implements Unbinder {
  private TourFragment4 fragment;

  @UiThread
  public TourFragment4_ViewBinding(TourFragment4 fragment, View source) {
    this.fragment = fragment;

    // The quoted field name appears in the failure message when the view cannot be found or cast.
    fragment.ghosts = Utils.findRequiredViewAsType(source, R.id.fragment_tour_4_ghosts, "field 'ghosts'", GhostBubblesView2.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TourFragment4 fragment = this.fragment;
    // Clearing this.fragment first makes any later unbind hit this throw.
    if (fragment == null) throw new IllegalStateException("Bindings already cleared.");
    this.fragment = null;

    fragment.ghosts = null;
  }
}
