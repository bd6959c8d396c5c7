/*
 * Binds StatisticsPagerFragment's tab strip, pager and empty view to their layout views by id, and
 * clears those fields again on unbind.
 */
package com.dradatro.android.sleep.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dradatro.android.common.ui.view.PagerSlidingTabStrip;
import com.dradatro.android.sleepbetter.lite.R;

import app.core.EmptyStateView;

public class StatisticsPagerFragment_ViewBinding implements Unbinder {
  private StatisticsPagerFragment target;

  @UiThread
  public StatisticsPagerFragment_ViewBinding(StatisticsPagerFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type, naming the field in
    // the message.
    target.tabs = Utils.findRequiredViewAsType(source, R.id.fragment_statistics_pager_tabs, "field 'tabs'", PagerSlidingTabStrip.class);
    target.pager = Utils.findRequiredViewAsType(source, R.id.fragment_statistics_pager_pager, "field 'pager'", ViewPager.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.fragment_statistics_pager_empty, "field 'emptyView'", EmptyStateView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StatisticsPagerFragment target = this.target;
    // The first unbind nulls target, so a second call fails here instead of clearing the fields
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabs = null;
    target.pager = null;
    target.emptyView = null;
  }
}
