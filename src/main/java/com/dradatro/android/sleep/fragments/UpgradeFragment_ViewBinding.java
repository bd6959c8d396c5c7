/*
 * Binds UpgradeFragment's pager, indicator and upgrade button by id and routes button clicks to
 * onUpgradeButtonClicked. unbind clears the fields, detaches the click listener and throws if it
 * is called a second time.
 */
package com.dradatro.android.sleep.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dradatro.android.sleepbetter.lite.R;

import com.dradatro.android.common.ui.HorizontalPagerIndicator;

public class UpgradeFragment_ViewBinding implements Unbinder {
  private UpgradeFragment target;

  private View upgradeButtonView;

  @UiThread
  public UpgradeFragment_ViewBinding(final UpgradeFragment target, View source) {
    this.target = target;

    View view;
    target.pager = Utils.findRequiredViewAsType(source, R.id.fragment_upgrade_pager, "field 'pager'", ViewPager.class);
    target.indicator = Utils.findRequiredViewAsType(source, R.id.fragment_upgrade_indicator, "field 'indicator'", HorizontalPagerIndicator.class);
    // The button is first looked up without a type so the same view can be cast into the field and
    // also given the click listener; the description names both uses for the error message if the
    // id is missing.
    view = Utils.findRequiredView(source, R.id.fragment_upgrade_button, "field 'upgradeButton' and method 'onUpgradeButtonClicked'");
    target.upgradeButton = Utils.castView(view, R.id.fragment_upgrade_button, "field 'upgradeButton'", TextView.class);
    upgradeButtonView = view;
    // Butter Knife's debouncing listener ignores clicks that come in right after one it has
    // handled, so a quick double tap calls onUpgradeButtonClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onUpgradeButtonClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UpgradeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pager = null;
    target.indicator = null;
    target.upgradeButton = null;

    // The view reference is kept only so the listener, which holds the fragment, can be removed
    // here.
    upgradeButtonView.setOnClickListener(null);
    upgradeButtonView = null;
  }
}
