/*
 * Fills the four fields of SleepDiaryListAdapter.HeaderViewHolder from a header view and clears
 * them on unbind. month, nights and efficiency are looked up as TextView and fail if the view is
 * missing or has another class. separator is looked up as a plain View, so it only has to exist.
 * unbind works once: it drops the target first, so a repeat call throws IllegalStateException.
 */
package com.dradatro.android.sleep.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dradatro.android.sleepbetter.lite.R;

public class SleepDiaryListAdapter$HeaderViewHolder_ViewBinding implements Unbinder {
  private SleepDiaryListAdapter.HeaderViewHolder target;

  @UiThread
  public SleepDiaryListAdapter$HeaderViewHolder_ViewBinding(
      SleepDiaryListAdapter.HeaderViewHolder target, View source) {
    this.target = target;

    target.month = Utils.findRequiredViewAsType(source, R.id.list_item_diary_header_month, "field 'month'", TextView.class);
    target.nights = Utils.findRequiredViewAsType(source, R.id.list_item_diary_header_nights, "field 'nights'", TextView.class);
    target.efficiency = Utils.findRequiredViewAsType(source, R.id.list_item_diary_header_efficiency, "field 'efficiency'", TextView.class);
    target.separator = Utils.findRequiredView(source, R.id.list_item_diary_header_separator, "field 'separator'");
  }

  @Override
  @CallSuper
  public void unbind() {
    SleepDiaryListAdapter.HeaderViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.month = null;
    target.nights = null;
    target.efficiency = null;
    target.separator = null;
  }
}
